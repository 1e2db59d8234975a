// Stand-in for Facebook's servers: the user, friends, scores, wall posts, requests and stories in memory, answering Request and WebDialog.
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server
{
	/** The user who signs in. */
	public static final String ME = "1000";

	public static final Map<String, String> names = new LinkedHashMap<String, String>();	// user id -> name; the user's friends follow ME
	public static final Set<String> players = new HashSet<String>();						// ids of the friends who play the app
	public static final Map<String, Integer> scores = new HashMap<String, Integer>();		// user id -> high score
	public static final List<String> posted = new ArrayList<String>();						// wall posts, requests and stories, in order

	static
	{
		Reset();
	}

	public static void Reset()
	{
		names.clear();
		players.clear();
		scores.clear();
		posted.clear();
		names.put( ME, "Player" );
	}

	/**
	 * Only the paths handled below get an answer, built from the static maps and never over the
	 * network; any other path or method throws a FacebookException.
	 */
	static JSONObject Answer( Session session, String path, Bundle params, HttpMethod method )
	{
		Check( session, method == HttpMethod.POST ? "publish_actions" : "public_profile" );
		try
		{
			JSONObject answer = new JSONObject();
			if( method == HttpMethod.GET && path.equals( "me" ) )
			{
				return User( ME );
			}
			if( method == HttpMethod.GET && path.equals( "me/friends" ) )
			{
				Check( session, "user_friends" );
				JSONArray data = new JSONArray();
				for( String id : names.keySet() )
				{
					if( !id.equals( ME ) )
					{
						data.put( User( id ).put( "installed", players.contains( id ) ) );
					}
				}
				return answer.put( "data", data );
			}
			if( method == HttpMethod.GET && path.equals( session.getApplicationId() + "/scores" ) )
			{
				// without the friend list only the user's own score is seen
				List<String> ids = new ArrayList<String>( session.getPermissions().contains( "user_friends" ) ? names.keySet() : Set.of( ME ) );
				ids.retainAll( scores.keySet() );
				ids.sort( ( a, b ) -> scores.get( b ) - scores.get( a ) );
				JSONArray data = new JSONArray();
				for( String id : ids )
				{
					data.put( new JSONObject().put( "user", User( id ) ).put( "score", scores.get( id ) ) );
				}
				return answer.put( "data", data );
			}
			if( method == HttpMethod.POST && path.equals( "me/scores" ) )
			{
				scores.put( ME, Integer.parseInt( params.getString( "score" ) ) );
				return answer.put( "success", true );
			}
			if( method == HttpMethod.POST && path.endsWith( "/feed" ) )
			{
				return answer.put( "id", Post( "post on " + Wall( path.substring( 0, path.length() - 5 ) ), params ) );
			}
			if( method == HttpMethod.POST && path.startsWith( "me/" ) && path.contains( ":" ) )
			{
				return answer.put( "id", Post( "story " + path.substring( 3 ), params ) );
			}
		}
		catch( JSONException | NumberFormatException e )
		{
			throw new FacebookException( e.toString() );
		}
		throw new FacebookException( "Unknown path components: " + method + " /" + path );
	}

	/** Carries out what the user sent from a dialog and answers with the dialog's values. */
	public static Bundle Dialog( Session session, String action, Bundle params )
	{
		Check( session, "public_profile" );
		Bundle values = new Bundle();
		if( action.equals( "feed" ) )
		{
			values.putString( "post_id", Post( "post on " + Wall( params.getString( "to" ) ), params ) );
		}
		else if( action.equals( "apprequests" ) )
		{
			// with no one named, the user picks every friend the filter lists
			List<String> named = Arrays.asList( params.getString( "to", "" ).split( "," ) );
			boolean nonPlayers = "app_non_users".equals( params.getString( "filters" ) );
			List<String> to = new ArrayList<String>();
			for( String id : names.keySet() )
			{
				if( !id.equals( ME ) && ( named.contains( id ) || named.contains( "" ) && !( nonPlayers && players.contains( id ) ) ) )
				{
					to.add( id );
				}
			}
			if( to.isEmpty() )
			{
				throw new FacebookException( "No friend to send the request to" );
			}
			values.putString( "request", Post( "request to " + String.join( ",", to ), params ) );
			values.putString( "to", String.join( ",", to ) );
		}
		else if( action.equals( "share_open_graph" ) )
		{
			values.putString( "post_id", Post( "story " + params.getString( "action_type" ), params ) );
		}
		else
		{
			throw new FacebookException( "Unknown dialog " + action );
		}
		return values;
	}

	public static String Text( Bundle params )
	{
		Map<String, Object> sorted = new TreeMap<String, Object>();
		for( String key : params.keySet() )
		{
			sorted.put( key, params.get( key ) );
		}
		return new JSONObject( sorted ).toString();
	}

	private static void Check( Session session, String permission )
	{
		if( session == null || !session.isOpened() )
		{
			throw new FacebookException( "Session is not open" );
		}
		if( !session.getPermissions().contains( permission ) )
		{
			throw new FacebookException( "Requires the " + permission + " permission" );
		}
	}

	private static String Wall( String id )
	{
		id = id == null || id.isEmpty() || id.equals( "me" ) ? ME : id;
		if( !names.containsKey( id ) )
		{
			throw new FacebookException( "Unknown wall " + id );
		}
		return id;
	}

	private static String Post( String what, Bundle params )
	{
		String id = ME + "_" + ( posted.size() + 1 );
		posted.add( id + " " + what + " " + Text( params ) );
		return id;
	}

	private static JSONObject User( String id ) throws JSONException
	{
		return new JSONObject().put( "id", id ).put( "name", names.get( id ) );
	}
}
