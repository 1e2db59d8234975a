/*
 * Adapts the Vungle SDK as an incentivized-video provider behind AdvertController.AdvertBase.
 * Nothing is cached here: CacheAd always returns 1, and CanDoAd asks the SDK directly. ShowAd
 * registers this object as the SDK event listener before each display. Start and end events are
 * passed to RazorNativeActivity, and the end is always reported as 1. Pause and resume are
 * forwarded to the SDK.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.vungle.sdk.VunglePub;

public class Ads_Vungle implements VunglePub.EventListener, AdvertController.AdvertBase
{
	/**
	 * Passed to displayIncentivizedAdvert on every show; the constructor replaces this default.
	 */
	private String CustomID = "1";

	public Ads_Vungle(Activity parent, String AppID, String newCustomID)
	{
		VunglePub.init(parent,  AppID);
		CustomID = newCustomID;
	}

	public int CacheAd(Activity parent)
	{
		return 1;
	}

	public int CanDoAd(Activity parent)
	{
		int Result = 1;
		try
		{
			// An exception is treated the same as having no video: it is logged and 0 is returned.
			if (!VunglePub.isVideoAvailable(true))
				Result = 0;
		}
		catch ( Exception E )
		{
			RazorNativeActivity.Debug("VunglePub_isVideoAvailable() failed, " + E.getMessage());
			Result = 0;
		}
		return Result;
	}

	public int ShowAd(Activity parent)
	{
		int Result = 0;
		try
		{
			VunglePub.setEventListener(this);
			// Returns 1 only when the SDK accepts the display request; an exception leaves the
			// result at 0.
			if ( VunglePub.displayIncentivizedAdvert(CustomID, false) )
				Result = 1;
		}
		catch ( Exception E )
		{
			RazorNativeActivity.Debug ( "VunglePub_Display(" + CustomID + ") failed, " + E.getMessage() );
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
		VunglePub.onPause();
	}

	public void onResume(Activity parent)
	{
		VunglePub.onResume();
	}

	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	public void onVungleAdEnd()
	{
		RazorNativeActivity.Debug("onVungleAdEnd");
		// Reported as 1 regardless of the watched and total values last logged by onVungleView.
		RazorNativeActivity.Adverts_VideoFinished(1);
	}

	@Override
	public void onVungleAdStart()
	{
		RazorNativeActivity.Debug("onVungleAdStart");
		RazorNativeActivity.Adverts_VideoStarted(1);
	}

	@Override
	public void onVungleView(double Watched, double Total)
	{
		RazorNativeActivity.Debug("onVungleView %f %f", Watched, Total);
	}
}
