// Stand-in for the AppLovin SDK's ad service: fetches an ad of the asked size and reports it on the main thread.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService
{
	public void loadNextAd( final AppLovinAdSize size, final AppLovinAdLoadListener listener )
	{
		new Handler( Looper.getMainLooper() ).post( () -> listener.adReceived( new AppLovinAd( size.toString() ) ) );
	}
}
