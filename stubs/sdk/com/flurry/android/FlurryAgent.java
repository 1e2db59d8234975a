// Stand-in for Flurry's analytics agent: logs the session and the events it would send.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent
{
	public static void onStartSession( Context context, String apiKey )
	{
		Log.d( "FlurryAgent", "session started for " + apiKey );
	}

	public static void onEndSession( Context context )
	{
		Log.d( "FlurryAgent", "session ended" );
	}

	public static void logEvent( String eventId )
	{
		Log.d( "FlurryAgent", "event " + eventId );
	}
}
