// Stand-in for Play games services' leaderboards API: keeps the last score sent to each leaderboard.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards
{
	public final Map<String, Long> scores = new HashMap<String, Long>();

	public void submitScore( GoogleApiClient client, String leaderboardId, long score )
	{
		scores.put( leaderboardId, score );
	}

	public Intent getAllLeaderboardsIntent( GoogleApiClient client )
	{
		return new Intent( "com.google.android.gms.games.SHOW_LEADERBOARDS" );
	}
}
