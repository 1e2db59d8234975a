/*
 * Keeps a name-keyed registry of ad adapters behind the AdvertBase interface. The Enable methods
 * fill it, and callers query it by name to cache, check and show ads. Lifecycle and back-press
 * calls go to every registered adapter in the order the adapters were enabled. An unknown name
 * makes the ad calls answer 0 rather than fail.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the enabled ad adapters under the name the engine passes as Who: the adapter's class name
 * less "Ads_". Lifecycle calls go to every enabled adapter.
 */
public class AdvertController
{
	/**
	 * Contract that each ad adapter meets; the three int methods hand the adapter's own result
	 * straight back to the caller.
	 */
	public interface AdvertBase
	{
		void onPause( Activity parent );
		void onResume( Activity parent );
		void onStart( Activity parent );
		void onStop( Activity parent );
		void onDestroy( Activity parent );
		boolean onBackPressed();
		int CacheAd( Activity parent );
		int CanDoAd( Activity parent );
		int ShowAd( Activity parent );
	}

	/**
	 * LinkedHashMap keeps the enabling order, so lifecycle calls and back presses reach the
	 * adapters in that order.
	 */
	private final Map<String, AdvertBase> adverts = new LinkedHashMap<String, AdvertBase>();

	public void EnableAdColony( Activity parent, String AppID, String ZoneID, String CustomID )
	{
		Enable( "AdColony", new Ads_AdColony( parent, AppID, ZoneID, CustomID ) );
	}

	public void EnableChartBoost( Activity parent, String AppID, String Signature )
	{
		Ads_ChartBoost chartBoost = new Ads_ChartBoost( parent, AppID, Signature );
		Enable( "ChartBoost", chartBoost );
		// One ChartBoost adapter serves two names: its VideoAdverts object answers
		// "ChartBoost_VIDEO", and lifecycle calls reach both registered objects.
		Enable( "ChartBoost_VIDEO", chartBoost.VideoAdverts );
	}

	public void EnableVungle( Activity parent, String AppID, String CustomID )
	{
		Enable( "Vungle", new Ads_Vungle( parent, AppID, CustomID ) );
	}

	public void EnableAppLovin( Activity parent )
	{
		Enable( "AppLovin_INTER", new Ads_AppLovin_INTER( parent ) );
		Enable( "AppLovin_VIDEO", new Ads_AppLovin_VIDEO( parent ) );
	}

	private void Enable( String Who, AdvertBase advert )
	{
		RazorNativeActivity.Debug( "Adverts enabled %s", Who );
		// Enabling a name again replaces the earlier adapter under it, so only the newest one gets
		// calls.
		adverts.put( Who, advert );
	}

	public boolean IsSupported( String Who )
	{
		return adverts.containsKey( Who );
	}

	public int CacheAd( Activity parent, String Who )
	{
		AdvertBase advert = adverts.get( Who );
		// A name that was never enabled gives 0, as in the other two ad methods.
		return ( advert != null ) ? advert.CacheAd( parent ) : 0;
	}

	public int CanDoAd( Activity parent, String Who )
	{
		AdvertBase advert = adverts.get( Who );
		return ( advert != null ) ? advert.CanDoAd( parent ) : 0;
	}

	public int ShowAd( Activity parent, String Who )
	{
		AdvertBase advert = adverts.get( Who );
		return ( advert != null ) ? advert.ShowAd( parent ) : 0;
	}

	public void onStart( Activity parent )
	{
		for( AdvertBase advert : adverts.values() )
			advert.onStart( parent );
	}

	public void onStop( Activity parent )
	{
		for( AdvertBase advert : adverts.values() )
			advert.onStop( parent );
	}

	public void onPause( Activity parent )
	{
		for( AdvertBase advert : adverts.values() )
			advert.onPause( parent );
	}

	public void onResume( Activity parent )
	{
		for( AdvertBase advert : adverts.values() )
			advert.onResume( parent );
	}

	public void onDestroy( Activity parent )
	{
		for( AdvertBase advert : adverts.values() )
			advert.onDestroy( parent );
	}

	/** True when one of the adapters consumed the press. */
	public boolean onBackPressed()
	{
		// Stops at the first adapter that consumes the press, so later adapters do not see it.
		for( AdvertBase advert : adverts.values() )
			if( advert.onBackPressed() )
				return true;
		return false;
	}
}
