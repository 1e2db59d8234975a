/*
 * Preloads and plays an AppLovin incentivized video, holding one videoAdvert object from CacheAd
 * until playback ends. CacheAd creates and preloads the object only when none exists and no load
 * is pending. adReceived just clears the pending flag, while failedToReceiveAd also discards the
 * object so the next CacheAd starts over. ShowAd plays the object with this instance passed as its
 * listeners. Playback start is reported, and playback end discards the object and reports 1 or 0
 * from the SDK's flag. Reward callbacks only log.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class Ads_AppLovin_VIDEO implements AppLovinAdLoadListener, AppLovinAdVideoPlaybackListener, AppLovinAdRewardListener, AdvertController.AdvertBase
{
	private AppLovinIncentivizedInterstitial videoAdvert = null;
	private AppLovinSdk sdkInstance = null;
	private boolean CachingAdverts = false;
	private boolean AdvertStarted = false;

	public Ads_AppLovin_VIDEO(Activity parent)
	{
		sdkInstance = AppLovinSdk.getInstance(parent);
	}

	public void onPause(Activity parent)
	{
	}
	
	public void onResume(Activity parent)
	{
	}
	
	public int CacheAd(Activity parent)
	{
		// Both checks matter: videoAdvert stays non-null after a successful preload, so this also
		// stops a loaded ad from being replaced.
		if ( !CachingAdverts && videoAdvert == null )
		{
			CachingAdverts = true;
			videoAdvert = AppLovinIncentivizedInterstitial.create(parent);
			videoAdvert.preload(this);
			RazorNativeActivity.Debug("AppLovin VIDEO_CacheAd started caching");
		}
		return 1;
	}

	public int CanDoAd(Activity parent)
	{
		// Ready means the preload callback has arrived and the object has not since been dropped
		// by a failed load or a finished playback.
		return ( !CachingAdverts && videoAdvert != null ) ? 1 : 0;
	}

	public int ShowAd(Activity parent)
	{
		// This only logs; whether to show is decided by the null check below alone.
		if (CachingAdverts)
			RazorNativeActivity.Debug("AppLovin VIDEO_ShowAd Still caching adverts");

		if (videoAdvert == null)
		{
			RazorNativeActivity.Debug("AppLovin VIDEO_ShowAd FALSE");
			return 0;
		}

		RazorNativeActivity.Debug("AppLovin VIDEO_ShowAd TRUE");
		AdvertStarted = true;
		// The same object is passed for both listener arguments, so its playback and reward
		// methods all receive this ad's events.
		videoAdvert.show(parent, this, this);
		return 1;
	}

	public void onStart(Activity parent)
	{
	}
	
	public void onStop(Activity parent)
	{
	}
	
	public void onDestroy(Activity parent)
	{
	}
	
	public boolean onBackPressed()
	{
		return false;
	}


// AppLovinAdLoadListener
	@Override
	public void adReceived(AppLovinAd ad)
	{
		CachingAdverts = false;
		RazorNativeActivity.Debug("AppLovin video adReceived %s", ad.toString());
	}

	@Override
	public void failedToReceiveAd(int i)
	{
		CachingAdverts = false;
		videoAdvert = null;
		// Dropping the object here lets the next CacheAd create and preload a new one; code 204 is
		// logged as having no ad to send.
		RazorNativeActivity.Debug("AppLovin video failedToReceiveAd %d (204 == no ad to send)", i);
	}

// AppLovinAdVideoPlaybackListener 
	@Override
	public void videoPlaybackBegan(AppLovinAd ad)
	{
		RazorNativeActivity.Debug("AppLovin video began %s", ad.toString());
		RazorNativeActivity.Adverts_VideoStarted(1);
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd ad, double percent, boolean b)
	{
		RazorNativeActivity.Debug("AppLovin video end %s %f %s", ad.toString(), percent, b ? "TRUE" : "FALSE");

		// Discarded after every playback, so the next CacheAd creates a new incentivized object
		// instead of replaying this one.
		videoAdvert = null;
		
		// TRUE = viewed fully
		// FALSE = cancelled
		RazorNativeActivity.Adverts_VideoFinished( b ? 1 : 0 );
		AdvertStarted = false;
	}

// AppLovinAdRewardListener 
	@Override
	public void userDeclinedToViewAd(AppLovinAd ad)
	{
		// Reward outcomes are only logged; the game learns the result from videoPlaybackEnded
		// instead.
		RazorNativeActivity.Debug("userDeclinedToViewAd %s", ad.toString());
	}

	@Override
	public void userOverQuota(AppLovinAd ad, Map map)
	{
		RazorNativeActivity.Debug("userOverQuota %s %s", ad.toString(), map.toString());
	}

	@Override
	public void userRewardRejected(AppLovinAd ad, Map map)
	{
		RazorNativeActivity.Debug("userRewardRejected %s %s", ad.toString(), map.toString());
	}

	@Override
	public void userRewardVerified(AppLovinAd ad, Map map)
	{
		RazorNativeActivity.Debug("%s %s", ad.toString(), map.toString());
	}

	@Override
	public void validationRequestFailed(AppLovinAd ad, int i)
	{
		RazorNativeActivity.Debug("validationRequestFailed %s %d", ad.toString(), i);
	}

}
