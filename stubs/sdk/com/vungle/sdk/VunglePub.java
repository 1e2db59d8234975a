// Stand-in for the Vungle SDK: fetches a video on the main thread after init and after each show, and plays it as a dialog that reports to the listener.
package com.vungle.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class VunglePub
{
	public interface EventListener
	{
		void onVungleAdEnd();
		void onVungleAdStart();
		void onVungleView( double watched, double total );
	}

	private static Activity activity;
	private static EventListener listener;
	private static boolean available, paused;

	public static void init( Activity parent, String appId )
	{
		activity = parent;
		available = false;
		Fetch();
	}

	private static void Fetch()
	{
		new Handler( Looper.getMainLooper() ).post( () -> available = true );
	}

	/** A paused SDK has no video to play until onResume. */
	public static boolean isVideoAvailable( boolean debug )
	{
		return available && !paused;
	}

	public static void setEventListener( EventListener newListener )
	{
		listener = newListener;
	}

	/** Without showClose the video cannot be left early: only its Close at the end ends it. */
	public static boolean displayIncentivizedAdvert( String user, boolean showClose )
	{
		if( !isVideoAvailable( false ) )
			return false;
		available = false;
		new AlertDialog.Builder( activity ).setMessage( "Vungle video for " + user ).setCancelable( showClose )
			.setPositiveButton( "Close", null )
			.setOnDismissListener( dialog -> { listener.onVungleAdEnd(); Fetch(); } ).show();
		listener.onVungleAdStart();
		return true;
	}

	public static void onPause()
	{
		paused = true;
	}

	public static void onResume()
	{
		paused = false;
	}
}
