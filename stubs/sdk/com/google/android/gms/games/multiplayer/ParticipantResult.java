// Stand-in for Play games services' ParticipantResult: one participant's outcome and placing in a finished match.
package com.google.android.gms.games.multiplayer;

public class ParticipantResult
{
	public static final int MATCH_RESULT_WIN = 0;
	public static final int MATCH_RESULT_LOSS = 1;
	public static final int MATCH_RESULT_TIE = 2;

	private final String id;
	private final int result, placing;

	public ParticipantResult( String participantId, int result, int placing )
	{
		this.id = participantId;
		this.result = result;
		this.placing = placing;
	}

	@Override
	public String toString()
	{
		return id + " " + new String[] { "WIN", "LOSS", "TIE" }[ result ] + " " + placing;
	}
}
