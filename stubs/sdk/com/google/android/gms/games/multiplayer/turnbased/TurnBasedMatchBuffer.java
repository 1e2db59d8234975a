// Stand-in for Play games services' TurnBasedMatchBuffer: the matches of one bucket of a load.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataBuffer;

import java.util.Collection;

public class TurnBasedMatchBuffer extends DataBuffer<TurnBasedMatch>
{
	public TurnBasedMatchBuffer( Collection<TurnBasedMatch> items )
	{
		super( items );
	}
}
