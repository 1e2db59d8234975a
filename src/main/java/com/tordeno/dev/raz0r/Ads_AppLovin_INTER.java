/*
 * Loads and shows AppLovin interstitials, keeping at most one preloaded ad in cachedAd. CacheAd
 * starts a load only when nothing is cached and no load is pending; adReceived or
 * failedToReceiveAd ends the pending state. ShowAd renders the cached ad in a new dialog and
 * reports the start. Hiding the ad, or any of the decline, quota, rejection or validation
 * callbacks, runs AdvertsDone. AdvertsDone drops the ad and reports completion only when a show
 * was started, so CacheAd must be called again for another ad.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class Ads_AppLovin_INTER implements AppLovinAdDisplayListener, AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdClickListener, AdvertController.AdvertBase
{
	private AppLovinAd cachedAd = null;
	private AppLovinSdk sdkInstance = null;
	private boolean AdvertStarted = false;
	/**
	 * True from the load request until a load callback arrives, so repeated CacheAd calls don't
	 * issue overlapping requests.
	 */
	private boolean CachingAdverts = false;

	public Ads_AppLovin_INTER(Activity parent)
	{
		sdkInstance = AppLovinSdk.getInstance(parent);
	}

	public int CacheAd(Activity parent)
	{
		return CacheAd();
	}
	private int CacheAd()
	{
		if ( cachedAd == null )
		{
			if (!CachingAdverts)
			{
				CachingAdverts = true;
				sdkInstance.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
				Debug("Interstitial CacheAd started caching");
			}
		}
		else
			Debug("Interstitial CacheAd Already have one cached.");
		
		// Returns 1 even when no request was made because an ad is already cached or a load is
		// pending.
		return 1;
	}

	public int CanDoAd(Activity parent)
	{
		return (cachedAd != null) ? 1 : 0;
	}

	public int ShowAd(Activity parent)
	{
		if (cachedAd == null)
		{
			Debug("Interstitial ShowAd cachedAd == NULL");
			return 0;
		}

		Debug("Interstitial ShowAd Showing");
		// A new dialog is built for every show, with this object as display listener, so adHidden
		// leads to AdvertsDone.
		AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(sdkInstance, parent);

		adDialog.setAdDisplayListener(this);
		adDialog.showAndRender(cachedAd);
		
		// Lets AdvertsDone tell a finish after a real show from callbacks that arrive when nothing
		// was started.
		AdvertStarted = true;
		RazorNativeActivity.Adverts_InterstitialStarted(1);
		
		return 1;
	}


	public void onPause(Activity parent)
	{
	}
	
	public void onResume(Activity parent)
	{
	}
	
	public void onStart(Activity parent)
	{
	}
	
	public void onStop(Activity parent)
	{
	}
	
	public void onDestroy(Activity parent)
	{
		// Clears both the cached ad and the pending flag, so the next CacheAd issues a new
		// request.
		cachedAd = null;
		CachingAdverts = false;
	}
	
	public boolean onBackPressed()
	{
		return false;
	}

// AppLovinAdDisplayListener
	@Override
	public void adDisplayed(AppLovinAd ad)
	{
	}

	@Override
	public void adHidden(AppLovinAd ad)
	{
		AdvertsDone();
	}

// AppLovinAdLoadListener
	@Override
	public void adReceived(AppLovinAd ad)
	{
		// The received ad is kept until it is shown and finished, or until onDestroy, and makes
		// CanDoAd return 1.
		cachedAd = ad;
		CachingAdverts = false;
		Debug("Interstitial cached Advert recived");
	}

	@Override
	public void failedToReceiveAd(int i)
	{
		// On a failed load, nothing is cached and the pending flag is cleared, so a later CacheAd
		// can retry.
		cachedAd = null;
		CachingAdverts = false;
		Debug("Interstitial cached Advert failed");
	}

// AppLovinAdRewardListener
	@Override
	public void userDeclinedToViewAd(AppLovinAd ad)
	{
		AdvertsDone();
	}

	@Override
	public void userOverQuota(AppLovinAd ad, Map map)
	{
		AdvertsDone();
	}

	@Override
	public void userRewardRejected(AppLovinAd ad, Map map)
	{
		AdvertsDone();
	}

	@Override
	public void userRewardVerified(AppLovinAd ad, Map map)
	{
	}

	@Override
	public void validationRequestFailed(AppLovinAd ad, int i)
	{
		AdvertsDone();
	}


// AppLovinAdClickListener
	@Override
	public void adClicked(AppLovinAd ad)
	{
	}

	private void AdvertsDone()
	{
		// Clearing both fields means a shown ad is never reused; CanDoAd returns 0 until a new
		// load completes.
		CachingAdverts = false;
		cachedAd = null;

		// The flag is reset after the first report, so a second done callback for the same ad only
		// logs.
		if (AdvertStarted)
		{
			Debug("Ads_InterstitialFinished");
			RazorNativeActivity.Adverts_InterstitialFinished(1);
			AdvertStarted = false;
		}
		else
		{
			Debug("Interstitial AdvertsDone AdvertStarted == false");
		}
	}

	private void Debug(String Msg, Object... args)
	{
		// Msg is used as a String.format pattern, so a literal percent sign in a message has to be
		// written as %%.
		RazorNativeActivity.DebugID("AppLovin", String.format(Msg, args));
	}

}
