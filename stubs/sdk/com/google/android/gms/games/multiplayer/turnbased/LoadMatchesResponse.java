// Stand-in for Play games services' LoadMatchesResponse: loaded invitations and matches by bucket (null if not asked for).
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.InvitationBuffer;

/**
 * This stub has no release method, which the library's response has for freeing its buffers.
 */
public class LoadMatchesResponse
{
	private final InvitationBuffer invitations;
	private final TurnBasedMatchBuffer myTurn, theirTurn, completed;

	public LoadMatchesResponse( InvitationBuffer invitations, TurnBasedMatchBuffer myTurn, TurnBasedMatchBuffer theirTurn, TurnBasedMatchBuffer completed )
	{
		this.invitations = invitations;
		this.myTurn = myTurn;
		this.theirTurn = theirTurn;
		this.completed = completed;
	}

	public InvitationBuffer getInvitations()
	{
		return invitations;
	}

	public TurnBasedMatchBuffer getMyTurnMatches()
	{
		return myTurn;
	}

	public TurnBasedMatchBuffer getTheirTurnMatches()
	{
		return theirTurn;
	}

	public TurnBasedMatchBuffer getCompletedMatches()
	{
		return completed;
	}
}
