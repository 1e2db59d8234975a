// Stand-in for the other players and the game server of Play games services: host lines that act on the in-memory server.
package engine;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public class GamesHost
{
	/** Host line: the player invites me to a match; returns the invitation's id. */
	public static String Invite( String playerId, String name )
	{
		return Games.TurnBasedMultiplayer.Invite( playerId, name ).getInvitationId();
	}

	/** Host line: the inviter withdraws the invitation. */
	public static void Uninvite( String invitationId )
	{
		Games.TurnBasedMultiplayer.Uninvite( invitationId );
	}

	/** Host line: the other player takes a turn with the data given (null for none) and hands it on. */
	public static String Turn( String matchId, String data, String nextParticipantId )
	{
		TurnBasedMatch match = Games.TurnBasedMultiplayer.Play( matchId, data == null ? null : data.getBytes(), nextParticipantId );
		return match == null ? "no match " + matchId : matchId + " turn status " + match.getTurnStatus();
	}

	/** Host line: the server drops the match. */
	public static void Remove( String matchId )
	{
		Games.TurnBasedMultiplayer.Remove( matchId );
	}

	/** Host line: a finished match's results, as "participant RESULT placing". */
	public static String Results( String matchId )
	{
		TurnBasedMatch match = Games.TurnBasedMultiplayer.matches.get( matchId );
		return match == null ? null : String.valueOf( match.results );
	}

	/** Host line: the last score sent to the leaderboard. */
	public static Long Score( String leaderboardId )
	{
		return Games.Leaderboards.scores.get( leaderboardId );
	}

	/** Host line: the device loses (true) or regains (false) its network; connections fail while it is lost. */
	public static void Offline( boolean offline )
	{
		GoogleApiClient.offline = offline;
	}

	/** Forgets the server's state (tests share static state). */
	public static void Reset()
	{
		Games.reset();
		GoogleApiClient.offline = false;
	}
}
