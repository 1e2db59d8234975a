// Stand-in for Play games services' TurnBasedMatchConfig: the players invited to a new match.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TurnBasedMatchConfig
{
	public final List<String> invitedPlayers = new ArrayList<String>();

	public static Builder builder()
	{
		return new Builder();
	}

	public static class Builder
	{
		private final TurnBasedMatchConfig config = new TurnBasedMatchConfig();

		public Builder addInvitedPlayers( ArrayList<String> playerIds )
		{
			config.invitedPlayers.addAll( playerIds );
			return this;
		}

		/** The stand-in server matches invited players only, so the criteria are not kept. */
		public Builder setAutoMatchCriteria( Bundle criteria )
		{
			return this;
		}

		public TurnBasedMatchConfig build()
		{
			return config;
		}
	}
}
