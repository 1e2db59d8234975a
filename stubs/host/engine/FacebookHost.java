// Stand-in for the people on Facebook: host lines that add the user's friends and show what reached Facebook's servers.
package engine;

import com.facebook.Server;

public class FacebookHost
{
	/** Host line: adds a friend of the user; a friend who plays the game may have a high score (0 for none). */
	public static void Friend( String id, String name, boolean plays, int score )
	{
		Server.names.put( id, name );
		if( plays )
		{
			Server.players.add( id );
		}
		if( score > 0 )
		{
			Server.scores.put( id, score );
		}
	}

	/** Host line: prints the wall posts, requests and stories sent so far. */
	public static void Posted()
	{
		for( String post : Server.posted )
		{
			System.out.println( "facebook: " + post );
		}
	}

	/** Host line: Facebook as it was before anyone used it. */
	public static void Reset()
	{
		Server.Reset();
	}
}
