// Stand-in for the AdColony SDK: keeps the configured zones, custom ID and reward listener; an ad shows as a dialog on the activity.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

public class AdColony
{
	static Activity activity;
	static List<String> zones = Arrays.asList();
	static String customID;
	static AdColonyV4VCListener rewards;
	static boolean paused;

	public static void setCustomID( String id )
	{
		customID = id;
	}

	public static void configure( Activity parent, String options, String appID, String... zoneIDs )
	{
		activity = parent;
		zones = Arrays.asList( zoneIDs );
	}

	public static void addV4VCListener( AdColonyV4VCListener listener )
	{
		rewards = listener;
	}

	/** A paused SDK has no ad ready until resume. */
	public static void pause()
	{
		paused = true;
	}

	public static void resume( Activity parent )
	{
		activity = parent;
		paused = false;
	}
}
