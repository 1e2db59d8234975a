// Stand-in for the Chartboost SDK: caches interstitials and rewarded videos by location on the main thread and shows each as a dialog that reports to the delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
	private static final Set<String> interstitials = new HashSet<String>(), videos = new HashSet<String>();
	private static Activity activity;
	private static ChartboostDelegate delegate;
	private static Dialog showing;

	/** A new session: nothing cached, nothing showing. */
	public static void startWithAppId( Activity parent, String appId, String signature )
	{
		// The app id and signature are ignored here, while the real SDK uses them to start a
		// session with Chartboost's servers.
		activity = parent;
		interstitials.clear();
		videos.clear();
		showing = null;
	}

	/**
	 * Empty here, so impressions always show as dialogs; in the real SDK this chooses whether
	 * impressions run in their own activity.
	 */
	public static void setImpressionsUseActivities( boolean use )
	{
	}

	public static void setDelegate( ChartboostDelegate newDelegate )
	{
		delegate = newDelegate;
	}

	public static void onCreate( Activity parent )
	{
		activity = parent;
	}

	public static void onStart( Activity parent )
	{
		activity = parent;
	}

	public static void onStop( Activity parent )
	{
	}

	public static void onDestroy( Activity parent )
	{
	}

	/** Back closes the impression that is showing. */
	public static boolean onBackPressed()
	{
		if( showing == null )
			return false;
		showing.cancel();
		return true;
	}

	public static boolean hasInterstitial( String location )
	{
		return interstitials.contains( location );
	}

	public static boolean hasRewardedVideo( String location )
	{
		return videos.contains( location );
	}

	public static void cacheInterstitial( final String location )
	{
		Post( () -> { interstitials.add( location ); delegate.didCacheInterstitial( location ); } );
	}

	public static void cacheRewardedVideo( final String location )
	{
		Post( () -> { videos.add( location ); delegate.didCacheRewardedVideo( location ); } );
	}

	public static void showInterstitial( final String location )
	{
		if( interstitials.remove( location ) )
			Show( location, false );
		else
			Post( () -> delegate.didFailToLoadInterstitial( location, CBError.CBImpressionError.NO_AD_FOUND ) );
	}

	public static void showRewardedVideo( final String location )
	{
		if( videos.remove( location ) && delegate.shouldDisplayRewardedVideo( location ) )
			Show( location, true );
		else
			Post( () -> delegate.didFailToLoadRewardedVideo( location, CBError.CBImpressionError.NO_AD_FOUND ) );
	}

	/** Close or back reports the impression closed; every end reports it dismissed. */
	private static void Show( final String location, final boolean video )
	{
		Runnable close = () -> { if( video ) delegate.didCloseRewardedVideo( location ); else delegate.didCloseInterstitial( location ); };
		showing = new AlertDialog.Builder( activity ).setMessage( "Chartboost " + location )
			.setPositiveButton( "Close", ( dialog, which ) -> close.run() )
			.setOnCancelListener( dialog -> close.run() )
			.setOnDismissListener( dialog ->
			{
				showing = null;
				if( video )
					delegate.didDismissRewardedVideo( location );
				else
					delegate.didDismissInterstitial( location );
			} ).show();
	}

	private static void Post( Runnable task )
	{
		new Handler( Looper.getMainLooper() ).post( task );
	}
}
