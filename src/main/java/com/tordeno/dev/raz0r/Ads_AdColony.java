/*
 * Wraps the AdColony SDK as a rewarded-video provider behind AdvertController.AdvertBase. The
 * constructor posts SDK setup to the UI thread. CacheAd creates one zone ad object, and CanDoAd
 * and ShowAd both require that object to report ready. ShowAd registers this object as the ad
 * listener. When an attempt finishes, the ad object is dropped, so CacheAd must run again before
 * the next show. The outcome goes to RazorNativeActivity as 1 for a completed, uncancelled view
 * and 0 otherwise.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class Ads_AdColony implements AdColonyV4VCListener, AdColonyAdListener, AdvertController.AdvertBase
{
	private Activity mainActivity = null;
	private AdColonyV4VCAd currentAdColonyV4VCAd = null;
	/**
	 * Stays false until the posted setup runnable has executed, so pause and resume calls that
	 * arrive earlier skip the SDK.
	 */
	private boolean AdColonyRunning = false;
	private String CustomID = "";
	
	private final String AdColonyAppID;
	private final String AdColonyZoneID;

	public Ads_AdColony(Activity parent, String AppID, String ZoneID, String newCustomID)
	{
		mainActivity = parent;
		AdColonyAppID = AppID;
		AdColonyZoneID = ZoneID;
		CustomID = newCustomID;

		
		// must be run on UI thread!
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				AdColony.setCustomID(CustomID);
				AdColony.configure(mainActivity,
					"version=1.0,store:google",
						AdColonyAppID, AdColonyZoneID );
				
				AdColony.addV4VCListener(Ads_AdColony.this);

				// Set last, so pause and resume are forwarded only after both configure and
				// listener registration have run.
				AdColonyRunning = true;
			}
		});
	}

	public int CacheAd(Activity parent)
	{
		// An existing ad object is reused, so repeated calls before a show keep the same instance;
		// only onAdColonyAdAttemptFinished clears it.
		if (currentAdColonyV4VCAd == null)
			currentAdColonyV4VCAd = new AdColonyV4VCAd(AdColonyZoneID);
		return 1;
	}

	public int CanDoAd(Activity parent)
	{
		int Result = 0;
		try
		{
			// Any exception from the readiness check is logged and counted as not ready, returning
			// 0.
			if (currentAdColonyV4VCAd != null && currentAdColonyV4VCAd.isReady() == true)
				Result = 1;
		}
		catch ( Exception E )
		{
			RazorNativeActivity.Debug("AdColony:FAILED" + E.getMessage());
		}
		
		return Result;
	}

	public int ShowAd(Activity parent)
	{
		int Result = 0;
		
		if (currentAdColonyV4VCAd != null && currentAdColonyV4VCAd.isReady() == true)
		{
			RazorNativeActivity.Debug("AdColony:SHOWING AD");
			
			// The custom ID is set again just before showing, as well as during setup.
			AdColony.setCustomID(CustomID);
			currentAdColonyV4VCAd.withListener(this);
			currentAdColonyV4VCAd.show();
			
			Result = 1;
		}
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

	public void onPause(Activity parent)
	{
		if (AdColonyRunning)
		{
			try { AdColony.pause(); } catch ( Exception E ) { RazorNativeActivity.Debug("AdColony.pause() failed %s", E.getMessage()); }
		}
	}

	public void onResume(Activity parent)
	{
		if (AdColonyRunning)
			AdColony.resume(mainActivity);
	}

	public boolean onBackPressed()
	{
		return false;
	}


// AdColonyV4VCListener 
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward)
	{
		RazorNativeActivity.Debug("onAdColonyV4VCReward %s", reward.toString());
	}

// AdColonyAdListener
	public void onAdColonyAdAttemptFinished( AdColonyAd ad )
	{
		RazorNativeActivity.Debug("onAdColonyAdAttemptFinished %s", ad.toString());
		// Cleared before reporting so that CanDoAd returns 0 until CacheAd builds a fresh ad
		// object.
		currentAdColonyV4VCAd = null;	
		
		if ( ad.shown() && !ad.canceled() )
			// TRUE = viewed fully
			RazorNativeActivity.Adverts_VideoFinished(1);
		else
			// FALSE = cancelled
			RazorNativeActivity.Adverts_VideoFinished(0);
		
	}

	public void onAdColonyAdStarted( AdColonyAd ad )
	{
		RazorNativeActivity.Debug("onAdColonyAdStarted %s", ad.toString());
		RazorNativeActivity.Adverts_VideoStarted(1);
	}

}
