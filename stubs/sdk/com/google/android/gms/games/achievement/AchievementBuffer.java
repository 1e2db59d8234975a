// Stand-in for Play games services' AchievementBuffer: the achievements of one load.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataBuffer;

import java.util.Collection;

public class AchievementBuffer extends DataBuffer<Achievement>
{
	public AchievementBuffer( Collection<Achievement> items )
	{
		super( items );
	}
}
