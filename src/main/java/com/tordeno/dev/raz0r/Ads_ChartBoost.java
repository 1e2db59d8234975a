/*
 * Drives Chartboost for two ad kinds: interstitials at the "inter" location, handled by the outer
 * class, and rewarded videos at the "video" location, handled by the inner Ads_ChartBoost_VIDEO
 * held in VideoAdverts. The constructor starts the SDK and registers the outer object as its only
 * delegate. Every SDK callback therefore lands here, and the rewarded-video callbacks update
 * VideoAdverts' caching flag or report its finish. Each kind has a caching flag that is set when a
 * cache request starts and cleared by the cache, failure or done callbacks, and ShowAd refuses to
 * show while it is set. Activity create, start, stop and destroy, plus back presses, are forwarded
 * to the SDK.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class Ads_ChartBoost extends ChartboostDelegate implements AdvertController.AdvertBase
{
	private boolean CachingInterAdverts = false;
	private static final String INTER_LOCATION = "inter";
	private static final String VIDEO_LOCATION = "video";
	
    /**
     * The delegate is registered once here, so this one object receives callbacks for both the
     * interstitial and rewarded-video locations.
     */
    public Ads_ChartBoost(Activity parent, String AppID, String Signature)
    {
    	Chartboost.startWithAppId(parent, AppID, Signature);
    	Chartboost.setImpressionsUseActivities(true);
    	Chartboost.setDelegate(this);
    	Chartboost.onCreate(parent);
    }
    
	public void onDestroy(Activity parent)
	{
		Chartboost.onDestroy(parent);
	}


	 public void onStart(Activity parent)
	 {
		 Chartboost.onStart(parent);
	 }

    public void onStop(Activity parent)
    {
    	Chartboost.onStop(parent);
    }
    
	public void onPause(Activity parent)
	{
	}

	public void onResume(Activity parent)
	{
	}

	public boolean onBackPressed()
	{
		// Returns the SDK's result, so the caller learns whether Chartboost handled the back
		// press.
		return Chartboost.onBackPressed();
	}

	public int CacheAd(Activity parent)
	{
		return CacheAd();
	}
	private int CacheAd()
	{
		try
		{
			// Skips the request when one is pending or an interstitial is already cached; an SDK
			// exception makes the call return 0 instead of 1.
			if (!CachingInterAdverts && !Chartboost.hasInterstitial(INTER_LOCATION) )
			{
				Debug("Ads_ChartBoost caching interstitial");
				Chartboost.cacheInterstitial(INTER_LOCATION);
				CachingInterAdverts = true;
			}
		}
		catch ( Exception E )
		{
			return 0;
		}
		return 1;
	}

	public int CanDoAd(Activity parent)
	{
		int Result = 0;
		try
		{
			if (Chartboost.hasInterstitial(INTER_LOCATION))
				Result = 1;
		}
		catch ( Exception E )
		{
			Debug("ChartBoost_isVideoAvailable() failed, " + E.getMessage());
		}
		return Result;
	}

	public int ShowAd(Activity parent)
	{
		int Result = 0;
		try
		{
			// Only the caching flag is checked, not hasInterstitial, so this returns 1 whenever no
			// cache request is outstanding and the SDK call doesn't throw.
			if (!CachingInterAdverts)
			{
				Chartboost.showInterstitial(INTER_LOCATION);
				RazorNativeActivity.Adverts_InterstitialStarted(1);
				Result = 1;
			}
		}
		catch ( Exception E )
		{
			Result = 0;
		}
		return Result;
	}

	
	public void didFailToLoadInterstitial(java.lang.String location, CBError.CBImpressionError error)
	{
		Debug("didFailToLoadInterstitial " + location + " " + error.toString());
		CachingInterAdverts = false;
		// A load failure is reported to the game as a finished interstitial with result 1, the
		// same as a normal close.
		AdvertDone(1);
	}

	public void didFailToLoadRewardedVideo(java.lang.String location, CBError.CBImpressionError error)
	{
		Debug("didFailToLoadRewardedVideo " + location + " " + error.toString());
		// The outer class can reach the inner class's private field, which is how these callbacks
		// update the video state.
		VideoAdverts.CachingVideoAdverts = false;
		VideoAdverts.AdvertDone(1);
	}



	public void didDismissInterstitial(java.lang.String location)
	{
		Debug("didDismissInterstitial");
		AdvertDone(1);
		// A new cache request starts at once after a dismissal, without waiting for the game to
		// call CacheAd.
		CacheAd();
	}

	public void didDismissRewardedVideo(java.lang.String location)
	{
		Debug("didDismissRewardedVideo");
		VideoAdverts.AdvertDone(1);
		// Passing null works because the inner CacheAd never uses its Activity argument.
		VideoAdverts.CacheAd(null);
	}



	public void didCloseInterstitial(java.lang.String location)
	{
		Debug("didCloseInterstitial");
		// Closing, like dismissing and clicking, reports a finish with result 1 through
		// AdvertDone.
		AdvertDone(1);
	}

	public void didCloseRewardedVideo(java.lang.String location)
	{
		Debug("didCloseRewardedVideo");
		VideoAdverts.AdvertDone(1);
	}



	public void didClickInterstitial(java.lang.String location)
	{
		Debug("didClickInterstitial");
		AdvertDone(1);
	}
	
	public void didClickRewardedVideo(java.lang.String location)
	{
		Debug("didClickInterstitial");
		VideoAdverts.AdvertDone(1);
	}



	public void didCacheInterstitial(java.lang.String location)
	{
		// Clearing the flag is what lets ShowAd go ahead once the interstitial is cached.
		CachingInterAdverts = false;
	}

	public void didCacheRewardedVideo(java.lang.String location)
	{
		VideoAdverts.CachingVideoAdverts = false;
	}

	
	
	public boolean shouldDisplayRewardedVideo(java.lang.String location)
	{
		Debug("ShouldDisplayRewardedVideo");
		// Returning true lets every rewarded-video display request go ahead.
		return true;
	}
	
	private void AdvertDone(int result)
	{
		// Clearing the caching flag on every finish lets the next CacheAd issue a request.
		CachingInterAdverts = false;
		RazorNativeActivity.Adverts_InterstitialFinished(result);
	}


	// Include this so the debug tells us we are in chartboost sub routines.
	private void Debug(String Msg, Object... args)
	{
		// Tags each message with "Chartboost"; Msg is a String.format pattern, so a literal
		// percent sign must be doubled.
		RazorNativeActivity.DebugID("Chartboost", String.format(Msg, args));
	}


//**************** Video adverts ****************

	public Ads_ChartBoost_VIDEO VideoAdverts = new Ads_ChartBoost_VIDEO();
	
	public class Ads_ChartBoost_VIDEO implements AdvertController.AdvertBase
	{
		/**
		 * Set when a rewarded-video cache request starts; cleared by didCacheRewardedVideo,
		 * didFailToLoadRewardedVideo or AdvertDone.
		 */
		private boolean CachingVideoAdverts = false;

		public Ads_ChartBoost_VIDEO()
		{
		}

		public void onPause(Activity parent)
		{
		}
		
		public void onResume(Activity parent)
		{
		}
		
		public int CacheAd(Activity parent)
		{
			int Result = 1;
			// Logs the availability and caching state as 1 or 0 values, so "0 1" means no video
			// yet and a request outstanding.
			Debug("Ads_ChartBoost_VIDEO.CacheAd %d %d", Chartboost.hasRewardedVideo(VIDEO_LOCATION) ? 1 : 0, CachingVideoAdverts ? 1 : 0);
			try
			{
				if (!CachingVideoAdverts && !Chartboost.hasRewardedVideo(VIDEO_LOCATION) )
				{
					Ads_ChartBoost.this.Debug("Ads_ChartBoost caching RewardedVideo");
					Chartboost.cacheRewardedVideo(VIDEO_LOCATION);
					CachingVideoAdverts = true;
				}
			}
			catch ( Exception E )
			{
				Result = 0;
				Ads_ChartBoost.this.Debug("caching RewardedVideo failed! " + E);
			}
			return Result;
		}

		public int CanDoAd(Activity parent)
		{
			int Result = 0;
			Ads_ChartBoost.this.Debug("Ads_ChartBoost_VIDEO.CanDoAd");
			try
			{
				if (Chartboost.hasRewardedVideo(VIDEO_LOCATION))
					Result = 1;
			}
			catch ( Exception E )
			{
				Ads_ChartBoost.this.Debug("ChartBoost_isVideoAvailable() failed, " + E.getMessage());
			}
			return Result;
		}

		public int ShowAd(Activity parent)
		{
			int Result = 0;
			Ads_ChartBoost.this.Debug("Ads_ChartBoost_VIDEO.ShowAd");
			try
			{
				// As with interstitials, only the caching flag gates showing; hasRewardedVideo is
				// not checked here.
				if (CachingVideoAdverts)
					Ads_ChartBoost.this.Debug("Ads_ChartBoost_VIDEO.ShowAd still caching");
				else
				{
					Chartboost.showRewardedVideo(VIDEO_LOCATION);
					RazorNativeActivity.Adverts_VideoStarted(1);
					Ads_ChartBoost.this.Debug("Ads_ChartBoost_VIDEO.ShowAd showing");
					Result = 1;
				}
			}
			catch ( Exception E )
			{
			}
			// An exception from the SDK leaves Result at 0 without logging.
			return Result;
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
		
		public void AdvertDone(int result)
		{
			// Clearing the flag on finish allows the next CacheAd call to request another video.
			CachingVideoAdverts = false;
			
			RazorNativeActivity.Adverts_VideoFinished(result);
		}
		
}

}
