// Stand-in for Play games services' achievements API: keeps each achievement's steps in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Achievements
{
	public interface LoadAchievementsResult
	{
		AchievementBuffer getAchievements();
	}

	public final Map<String, Integer> steps = new LinkedHashMap<String, Integer>();

	public void setSteps( GoogleApiClient client, String id, int numSteps )
	{
		steps.put( id, numSteps );
	}

	/**
	 * forceReload is ignored, and only achievements that were given steps come back, each typed
	 * incremental; Play services lists every achievement of the game.
	 */
	public PendingResult<LoadAchievementsResult> load( GoogleApiClient client, boolean forceReload )
	{
		List<Achievement> list = new ArrayList<Achievement>();
		for( Map.Entry<String, Integer> e : steps.entrySet() )
		{
			list.add( new Achievement( e.getKey(), Achievement.TYPE_INCREMENTAL, e.getValue() ) );
		}
		AchievementBuffer buffer = new AchievementBuffer( list );
		return new PendingResult<LoadAchievementsResult>( () -> buffer );
	}

	public Intent getAchievementsIntent( GoogleApiClient client )
	{
		return new Intent( "com.google.android.gms.games.SHOW_ACHIEVEMENTS" );
	}
}
