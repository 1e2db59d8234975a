// Stand-in for the AppLovin SDK's interstitial: makes the dialog that shows an ad on the activity.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd
{
	public static AppLovinInterstitialAdDialog create( AppLovinSdk sdk, Activity activity )
	{
		return new AppLovinInterstitialAdDialog( activity );
	}
}
