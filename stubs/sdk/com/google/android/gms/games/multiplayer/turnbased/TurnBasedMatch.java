// Stand-in for Play games services' TurnBasedMatch: a match as the in-memory server keeps it.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class here, where the library's TurnBasedMatch is an interface; code in its own package sets
 * the pending participant, data and results directly.
 */
public class TurnBasedMatch
{
	public static final int MATCH_TURN_STATUS_INVITED = 0;
	public static final int MATCH_TURN_STATUS_MY_TURN = 1;
	public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
	public static final int MATCH_TURN_STATUS_COMPLETE = 3;

	private final String id;
	private final Map<String, Participant> participants = new LinkedHashMap<String, Participant>();
	String pending;
	byte[] data;
	/** Set when the match is finished. */
	public List<ParticipantResult> results;

	TurnBasedMatch( String id, List<Participant> players )
	{
		this.id = id;
		for( Participant p : players )
		{
			participants.put( p.id, p );
		}
		pending = TurnBasedMultiplayer.ME.id;
	}

	public String getMatchId()
	{
		return id;
	}

	public String getPendingParticipantId()
	{
		return pending;
	}

	public ArrayList<String> getParticipantIds()
	{
		return new ArrayList<String>( participants.keySet() );
	}

	public Participant getParticipant( String participantId )
	{
		return participants.get( participantId );
	}

	public byte[] getData()
	{
		return data;
	}

	public int getTurnStatus()
	{
		if( results != null )
		{
			return MATCH_TURN_STATUS_COMPLETE;
		}
		return TurnBasedMultiplayer.ME.id.equals( pending ) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
	}
}
