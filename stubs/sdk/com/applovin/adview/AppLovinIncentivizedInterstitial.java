// Stand-in for the AppLovin SDK's rewarded video: preloads one video on the main thread and plays it as a dialog.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial
{
	private AppLovinAd ad;

	public static AppLovinIncentivizedInterstitial create( Context context )
	{
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload( final AppLovinAdLoadListener listener )
	{
		new Handler( Looper.getMainLooper() ).post( () -> listener.adReceived( ad = new AppLovinAd( "VIDEO" ) ) );
	}

	/** Does nothing until a video is loaded. */
	public void show( Activity activity, AppLovinAdRewardListener rewards, final AppLovinAdVideoPlaybackListener playback )
	{
		if( ad == null )
			return;
		AppLovinInterstitialAdDialog.Show( activity, ad, "Skip", watched -> playback.videoPlaybackEnded( ad, watched ? 100 : 0, watched ) );
		playback.videoPlaybackBegan( ad );
	}
}
