// Stand-in for Play games services' OnTurnBasedMatchUpdateReceivedListener: hears other players' turns and removed matches.
package com.google.android.gms.games.multiplayer.turnbased;

public interface OnTurnBasedMatchUpdateReceivedListener
{
	void onTurnBasedMatchReceived( TurnBasedMatch match );
	void onTurnBasedMatchRemoved( String matchId );
}
