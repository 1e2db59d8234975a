// Stand-in for Play games services' turn-based multiplayer API: the match server in memory, whose other players the host plays.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class with public maps and extra driver methods here, where the library's TurnBasedMultiplayer
 * is an interface reached through Games; every client argument below is ignored, while the library
 * runs each call through the connected client.
 */
public class TurnBasedMultiplayer
{
	public interface InitiateMatchResult
	{
		TurnBasedMatch getMatch();
	}

	public interface UpdateMatchResult
	{
		TurnBasedMatch getMatch();
	}

	public interface CancelMatchResult
	{
		Status getStatus();
		String getMatchId();
	}

	public interface LoadMatchesResult
	{
		Status getStatus();
		LoadMatchesResponse getMatches();
	}

	private static class Answer implements InitiateMatchResult, UpdateMatchResult, CancelMatchResult, LoadMatchesResult
	{
		private final Status status;
		private final TurnBasedMatch match;
		private final String matchId;
		private final LoadMatchesResponse matches;

		Answer( boolean found, TurnBasedMatch match, String matchId, LoadMatchesResponse matches )
		{
			// Every failure gets the single code 1 in this stub, where the library reports each
			// cause with its own status code.
			this.status = new Status( found ? 0 : 1 );
			this.match = match;
			this.matchId = matchId;
			this.matches = matches;
		}

		public Status getStatus()
		{
			return status;
		}

		public TurnBasedMatch getMatch()
		{
			return match;
		}

		public String getMatchId()
		{
			return matchId;
		}

		public LoadMatchesResponse getMatches()
		{
			return matches;
		}
	}

	/** The signed-in player. */
	public static final Participant ME = new Participant( "p1", "me" );

	public final Map<String, TurnBasedMatch> matches = new LinkedHashMap<String, TurnBasedMatch>();
	public final Map<String, Invitation> invitations = new LinkedHashMap<String, Invitation>();
	private OnTurnBasedMatchUpdateReceivedListener listener;
	private int count;

	public void registerMatchUpdateListener( GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener )
	{
		this.listener = listener;
	}

	public void unregisterMatchUpdateListener( GoogleApiClient client )
	{
		listener = null;
	}

	public Intent getSelectOpponentsIntent( GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch )
	{
		return new Intent( "com.google.android.gms.games.SELECT_OPPONENTS" ).putExtra( "min_players", minPlayers ).putExtra( "max_players", maxPlayers ).putExtra( "allow_automatch", allowAutomatch );
	}

	public PendingResult<InitiateMatchResult> createMatch( GoogleApiClient client, TurnBasedMatchConfig config )
	{
		List<Participant> players = new ArrayList<Participant>();
		players.add( ME );
		for( String id : config.invitedPlayers )
		{
			players.add( new Participant( id, id ) );
		}
		return new PendingResult<InitiateMatchResult>( new Answer( true, Start( players ), null, null ) );
	}

	public PendingResult<UpdateMatchResult> takeTurn( GoogleApiClient client, String matchId, byte[] matchData, String pendingParticipantId )
	{
		TurnBasedMatch match = Turn( matchId, matchData, pendingParticipantId );
		return new PendingResult<UpdateMatchResult>( new Answer( match != null, match, matchId, null ) );
	}

	public PendingResult<LoadMatchesResult> loadMatchesByStatus( GoogleApiClient client, int[] matchTurnStatuses )
	{
		InvitationBuffer invites = null;
		TurnBasedMatchBuffer[] buckets = new TurnBasedMatchBuffer[ 4 ];
		for( int status : matchTurnStatuses )
		{
			if( status == TurnBasedMatch.MATCH_TURN_STATUS_INVITED )
			{
				invites = new InvitationBuffer( invitations.values() );
				continue;
			}
			List<TurnBasedMatch> list = new ArrayList<TurnBasedMatch>();
			for( TurnBasedMatch match : matches.values() )
			{
				if( match.getTurnStatus() == status )
				{
					list.add( match );
				}
			}
			buckets[ status ] = new TurnBasedMatchBuffer( list );
		}
		LoadMatchesResponse response = new LoadMatchesResponse( invites, buckets[ 1 ], buckets[ 2 ], buckets[ 3 ] );
		return new PendingResult<LoadMatchesResult>( new Answer( true, null, null, response ) );
	}

	public PendingResult<CancelMatchResult> cancelMatch( GoogleApiClient client, String matchId )
	{
		boolean found = matches.remove( matchId ) != null;
		return new PendingResult<CancelMatchResult>( new Answer( found, null, matchId, null ) );
	}

	public PendingResult<UpdateMatchResult> finishMatch( GoogleApiClient client, String matchId, byte[] matchData, List<ParticipantResult> results )
	{
		TurnBasedMatch match = Turn( matchId, matchData, null );
		if( match != null )
		{
			match.results = results;
		}
		return new PendingResult<UpdateMatchResult>( new Answer( match != null, match, matchId, null ) );
	}

	public PendingResult<InitiateMatchResult> acceptInvitation( GoogleApiClient client, String invitationId )
	{
		Invitation invitation = invitations.remove( invitationId );
		TurnBasedMatch match = invitation == null ? null : Start( Arrays.asList( invitation.getInviter(), ME ) );
		return new PendingResult<InitiateMatchResult>( new Answer( match != null, match, null, null ) );
	}

	public void declineInvitation( GoogleApiClient client, String invitationId )
	{
		invitations.remove( invitationId );
	}

	/** Another player invites me to a match; the registered listener hears of it. */
	public Invitation Invite( String playerId, String name )
	{
		Invitation invitation = new Invitation( "i" + ++count, new Participant( playerId, name ) );
		invitations.put( invitation.getInvitationId(), invitation );
		Post( () -> { if( Games.Invitations.listener != null ) Games.Invitations.listener.onInvitationReceived( invitation ); } );
		return invitation;
	}

	/** The inviter withdraws an invitation. */
	public void Uninvite( String invitationId )
	{
		declineInvitation( null, invitationId );
		Post( () -> { if( Games.Invitations.listener != null ) Games.Invitations.listener.onInvitationRemoved( invitationId ); } );
	}

	/** Another player takes a turn, handing it to the participant named. */
	public TurnBasedMatch Play( String matchId, byte[] matchData, String pendingParticipantId )
	{
		TurnBasedMatch match = Turn( matchId, matchData, pendingParticipantId );
		Post( () -> { if( listener != null && match != null ) listener.onTurnBasedMatchReceived( match ); } );
		return match;
	}

	/** The server drops a match, as when another player leaves it. */
	public void Remove( String matchId )
	{
		matches.remove( matchId );
		Post( () -> { if( listener != null ) listener.onTurnBasedMatchRemoved( matchId ); } );
	}

	/**
	 * reset, like Invite, Uninvite, Play and Remove, has no counterpart in the library.
	 */
	public void reset()
	{
		matches.clear();
		invitations.clear();
		listener = null;
		count = 0;
	}

	private TurnBasedMatch Start( List<Participant> players )
	{
		TurnBasedMatch match = new TurnBasedMatch( "m" + ++count, players );
		matches.put( match.getMatchId(), match );
		return match;
	}

	private TurnBasedMatch Turn( String matchId, byte[] matchData, String pendingParticipantId )
	{
		TurnBasedMatch match = matches.get( matchId );
		if( match != null )
		{
			match.data = matchData;
			match.pending = pendingParticipantId;
		}
		return match;
	}

	private static void Post( Runnable notice )
	{
		new Handler( Looper.getMainLooper() ).post( notice );
	}
}
