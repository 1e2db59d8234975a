/*
 * Bridges the engine to a Facebook SDK session. Create and the lifecycle methods restore and save
 * the session and keep this status callback attached; Initiliaze binds the engine's object and app
 * ID. The request methods run Graph calls or web dialogs, and their outcomes return through the
 * static native callbacks. Each request passes Refused first. Publishing asks for publish_actions
 * and parks the post in publishJob until call() hears the answer, and the asking flag lets
 * onResume replay an answer that arrived while the callback was detached.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facebook for the engine. Every result reaches the engine through the native callbacks below,
 * with the engine's fbObject (0 before Initiliaze). A request before Initiliaze or before sign-in
 * hands its callback a failure at once.
 */
public class FacebookController implements Session.StatusCallback
{
	/**
	 * Serves as the parent for login, permission requests and web dialogs, so Create must run
	 * before any of those.
	 */
	private Activity  activity          = null;
	private Session   session           = null;
	private long      fbObject          = 0;
	private String    appID             = null;
	private boolean   allowFriendAccess = false;
	private boolean   asking            = false;	// the login screen is up: its answer arrives while we are paused
	private Runnable  publishJob        = null;	// runs when the user has answered the request for publish_actions


	public void Create( Activity theActivity, Bundle savedInstanceState )
	{
		activity = theActivity;
		if( savedInstanceState != null )
		{
			// A saved session comes back after a restart; without saved state the session stays
			// null until Initiliaze.
			session = Session.restoreSession( savedInstanceState );
		}
	}

	public void onResume()
	{
		if( session != null )
		{
			// Attached again on each resume, because onPause detaches it.
			session.addCallback( this );

			// the login screen answered while we were paused
			if( asking )
			{
				// Passes null as the exception; call() then runs any parked publish job or reports
				// the current open state.
				call( session, null );
			}
		}
	}

	public void onPause()
	{
		if( session != null )
		{
			// Detached while paused; an answer that arrives meanwhile is picked up by onResume
			// through asking.
			session.removeCallback( this );
		}
	}

	public void onStop()
	{
		onPause();
	}

	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if( session != null )
		{
			// Lets the session complete a login or permission flow started by openForRead or
			// requestNewPublishPermissions.
			session.onActivityResult( activity, requestCode, resultCode, data );
		}
	}

	public void onSaveInstanceState( Bundle outState )
	{
		if( session != null )
		{
			Session.saveSession( session, outState );
		}
	}


	/**
	 * A new app ID starts a new session; the same one keeps the session already held.
	 */
	public void Initiliaze( long theFbObject, String fbID, boolean allowFriends )
	{
		fbObject = theFbObject;
		appID = fbID;
		allowFriendAccess = allowFriends;

		// Example: with a session for app ID "A", a call with "B" drops the old callback and makes
		// a fresh session, while a repeat call with "A" keeps the session and its sign-in.
		if( session == null || !session.getApplicationId().equals( fbID ) )
		{
			if( session != null )
			{
				session.removeCallback( this );
			}
			// A fresh session is not open, so requests are refused until SignIn succeeds.
			session = new Session( fbID );
			session.addCallback( this );
		}
		RazorNativeActivity.Debug( "Facebook initialised: app %s, friend access %b", fbID, allowFriends );
	}

	public void SignIn()
	{
		if( appID == null )
		{
			RazorNativeActivity.Debug( "Facebook SignIn before Initiliaze" );
			// Answered at once with closed, so the engine is not left waiting on a sign-in that
			// cannot start.
			Facebook_SessionChanged( fbObject, false );
		}
		else if( session.isOpened() )
		{
			// Already signed in: the engine hears open at once and no login screen is shown.
			Facebook_SessionChanged( fbObject, true );
		}
		else
		{
			// Set before opening so that a login answer arriving while paused is replayed by
			// onResume.
			asking = true;
			// With friend access allowed, the read permissions are public_profile and
			// user_friends; otherwise public_profile alone.
			session.openForRead( activity, allowFriendAccess ? Arrays.asList( "public_profile", "user_friends" ) : Arrays.asList( "public_profile" ) );
		}
	}

	public void SignOut()
	{
		if( session != null )
		{
			// No native callback is sent from this branch.
			session.closeAndClearTokenInformation();
		}
		else
		{
			Facebook_SessionChanged( fbObject, false );
		}
	}

	public boolean IsSessionValid()
	{
		return session != null && session.isOpened();
	}

	public boolean CanPostHighScores()
	{
		// Publish makes the same check before posting, so this decides whether a post first asks
		// the user.
		return IsSessionValid() && session.getPermissions().contains( "publish_actions" );
	}

	public boolean CanAccessFriendList()
	{
		return IsSessionValid() && session.getPermissions().contains( "user_friends" );
	}

	/** Session.StatusCallback: a sign-in, sign-out or publish permission answer. */
	@Override
	public void call( Session theSession, Exception exception )
	{
		// The job and the flag are cleared before the job runs, so a second status call, such as
		// the onResume replay, does not post twice.
		Runnable job = publishJob;
		publishJob = null;
		asking = false;
		if( job != null )
		{
			// A publish answer ends here: the parked request reports through its own callback, and
			// no session-changed callback is sent.
			job.run();
			return;
		}
		RazorNativeActivity.Debug( "Facebook session %s %s", theSession.isOpened() ? "open" : "closed", exception != null ? exception.getMessage() : "" );
		Facebook_SessionChanged( fbObject, theSession.isOpened() );
	}


	public void RequestUserInfo()
	{
		if( Refused( "RequestUserInfo" ) )
		{
			Facebook_UserInfoResult( fbObject, false, null, null );
			return;
		}
		new Request( session, "me", null, HttpMethod.GET, new Request.Callback()
		{
			public void onCompleted( Response response )
			{
				JSONObject me = response.getGraphObject();
				// A missing graph object is reported as a failure with a null ID and name.
				Facebook_UserInfoResult( fbObject, me != null, me != null ? me.optString( "id" ) : null, me != null ? me.optString( "name" ) : null );
			}
		} ).executeAsync();
	}

	public void RequestHighScores()
	{
		if( Refused( "RequestHighScores" ) )
		{
			Facebook_HighScoresResult( fbObject, false, 0 );
			return;
		}
		// Scores are read from the app's node, appID + "/scores", not from the user's.
		new Request( session, appID + "/scores", null, HttpMethod.GET, new Request.Callback()
		{
			public void onCompleted( Response response )
			{
				// Data gives null on an error, which skips the loop and reports failure with count
				// 0.
				JSONArray data = Data( response );
				for( int i = 0; data != null && i < data.length(); i++ )
				{
					JSONObject user = data.optJSONObject( i ).optJSONObject( "user" );
					Facebook_HighScore( fbObject, user.optString( "id" ), user.optString( "name" ), data.optJSONObject( i ).optInt( "score" ) );
				}
				// Example: three score entries send three Facebook_HighScore calls, then
				// Facebook_HighScoresResult(true, 3).
				Facebook_HighScoresResult( fbObject, data != null, data != null ? data.length() : 0 );
			}
		} ).executeAsync();
	}

	public void RequestFriendList()
	{
		if( Refused( "RequestFriendList" ) )
		{
			Facebook_FriendListResult( fbObject, false, 0 );
			return;
		}
		Bundle params = new Bundle();
		// installed is requested so that each friend reaches the engine with whether they play.
		params.putString( "fields", "id,name,installed" );
		new Request( session, "me/friends", params, HttpMethod.GET, new Request.Callback()
		{
			public void onCompleted( Response response )
			{
				JSONArray data = Data( response );
				for( int i = 0; data != null && i < data.length(); i++ )
				{
					JSONObject friend = data.optJSONObject( i );
					Facebook_Friend( fbObject, friend.optString( "id" ), friend.optString( "name" ), friend.optBoolean( "installed" ) );
				}
				Facebook_FriendListResult( fbObject, data != null, data != null ? data.length() : 0 );
			}
		} ).executeAsync();
	}

	public void PostHighScore( int newScore )
	{
		if( Refused( "PostHighScore" ) )
		{
			Facebook_PostHighScoreResult( fbObject, false );
			return;
		}
		Bundle params = new Bundle();
		// The score goes as a decimal string, e.g. 1500 becomes "1500".
		params.putString( "score", String.valueOf( newScore ) );
		Publish( "me/scores", params, new Request.Callback()
		{
			public void onCompleted( Response response )
			{
				Facebook_PostHighScoreResult( fbObject, response.getError() == null );
			}
		} );
	}

	public void SendFriendRequest( final int requestCode, String message, String title, String toList, boolean onlyListNonAppFriend )
	{
		if( Refused( "SendFriendRequest" ) )
		{
			Facebook_FriendRequestResult( fbObject, requestCode, false, null );
			return;
		}
		Bundle params = new Bundle();
		params.putString( "message", message );
		params.putString( "title", title );
		// A null or empty list leaves "to" unset.
		if( toList != null && toList.length() > 0 )
		{
			params.putString( "to", toList );
		}
		if( onlyListNonAppFriend )
		{
			// Limits the dialog's friend choices to people not using the app.
			params.putString( "filters", "app_non_users" );
		}
		new WebDialog( activity, session, "apprequests", params, new WebDialog.OnCompleteListener()
		{
			public void onComplete( Bundle values, FacebookException error )
			{
				// On success the engine gets the dialog's "to" value; on an error it gets null.
				Facebook_FriendRequestResult( fbObject, requestCode, error == null, error == null ? values.getString( "to" ) : null );
			}
		} ).show();
	}

	public void PostToWall( final int postCode, boolean displayDialog, String targetWallId, String title, String caption, String description, String linkURL, String pictureURL )
	{
		if( Refused( "PostToWall" ) )
		{
			Facebook_PostToWallResult( fbObject, postCode, false );
			return;
		}
		Bundle params = new Bundle();
		params.putString( "name", title );
		params.putString( "caption", caption );
		params.putString( "description", description );
		params.putString( "link", linkURL );
		params.putString( "picture", pictureURL );
		// Example: a null or empty target posts to "me", so the direct graph path is "me/feed".
		String wall = targetWallId != null && targetWallId.length() > 0 ? targetWallId : "me";
		if( displayDialog )
		{
			// Only the dialog takes the target as "to"; the direct post carries it in the graph
			// path instead.
			params.putString( "to", wall );
		}
		Share( displayDialog, "feed", wall + "/feed", params, new Done()
		{
			public void Result( boolean success )
			{
				Facebook_PostToWallResult( fbObject, postCode, success );
			}
		} );
	}

	public void PostStory( final int storyCode, boolean displayDialog, String qualifiedActionName, String actionObjectParam, String actionPreviewParam, String objectUrl, String encodedData, String storyTitle, String storyDescription, String storyImageURL, String storyLinkURL, boolean IsExplicitlyShared )
	{
		if( Refused( "PostStory" ) )
		{
			Facebook_PostStoryResult( fbObject, storyCode, false );
			return;
		}
		Bundle params = new Bundle();
		// The caller names the object parameter, e.g. actionObjectParam "game" with objectUrl U
		// sends game=U.
		params.putString( actionObjectParam, objectUrl );
		params.putString( "data", encodedData );
		params.putString( "title", storyTitle );
		params.putString( "description", storyDescription );
		params.putString( "image", storyImageURL );
		params.putString( "url", storyLinkURL );
		params.putString( "fb:explicitly_shared", String.valueOf( IsExplicitlyShared ) );
		if( displayDialog )
		{
			params.putString( "action_type", qualifiedActionName );
			params.putString( "preview_property_name", actionPreviewParam );
		}
		// The direct path is "me/" followed by the action name, e.g. "ns:beat" gives "me/ns:beat".
		Share( displayDialog, "share_open_graph", "me/" + qualifiedActionName, params, new Done()
		{
			public void Result( boolean success )
			{
				Facebook_PostStoryResult( fbObject, storyCode, success );
			}
		} );
	}


	private interface Done
	{
		void Result( boolean success );
	}

	/** Shows the dialog for the user to send, or posts to graphPath at once; done hears whether it went. */
	private void Share( boolean displayDialog, String dialogAction, String graphPath, Bundle params, final Done done )
	{
		// A dialog counts as a success when it finishes without an error; a direct post counts as
		// a success when its response has no error.
		if( displayDialog )
		{
			new WebDialog( activity, session, dialogAction, params, new WebDialog.OnCompleteListener()
			{
				public void onComplete( Bundle values, FacebookException error )
				{
					done.Result( error == null );
				}
			} ).show();
		}
		else
		{
			Publish( graphPath, params, new Request.Callback()
			{
				public void onCompleted( Response response )
				{
					done.Result( response.getError() == null );
				}
			} );
		}
	}

	private boolean Refused( String what )
	{
		// A session restored in Create can be open before Initiliaze has set appID, so both
		// conditions are checked.
		if( IsSessionValid() && appID != null )
		{
			return false;
		}
		RazorNativeActivity.Debug( "Facebook %s refused: %s", what, appID == null ? "not initialised" : "not signed in" );
		return true;
	}

	/**
	 * Posts once the session holds publish_actions, asking the user for it first. Refused, the
	 * request still goes and fails, so the callback hears of it.
	 */
	private void Publish( String graphPath, Bundle params, Request.Callback callback )
	{
		final Request request = new Request( session, graphPath, params, HttpMethod.POST, callback );
		// CanPostHighScores is the publish_actions check, used here for every post, not just for
		// scores.
		if( CanPostHighScores() )
		{
			request.executeAsync();
			return;
		}
		// The request is built first, so the parked job posts exactly these params once call()
		// hears the permission answer.
		asking = true;
		publishJob = new Runnable()
		{
			public void run()
			{
				request.executeAsync();
			}
		};
		session.requestNewPublishPermissions( activity, Arrays.asList( "publish_actions" ) );
	}

	private static JSONArray Data( Response response )
	{
		if( response.getError() != null )
		{
			RazorNativeActivity.Debug( "Facebook request failed: %s", response.getError().getMessage() );
			return null;
		}
		// Gives the response's "data" array, or null when it has none.
		return response.getGraphObject().optJSONArray( "data" );
	}


	// Native Call Backs
	public static final native void Facebook_SessionChanged( long fbObject, boolean isOpen );
	public static final native void Facebook_UserInfoResult( long fbObject, boolean success, String userID, String userName );
	public static final native void Facebook_HighScore( long fbObject, String userID, String userName, int score );
	public static final native void Facebook_HighScoresResult( long fbObject, boolean success, int count );
	public static final native void Facebook_Friend( long fbObject, String userID, String userName, boolean playsGame );
	public static final native void Facebook_FriendListResult( long fbObject, boolean success, int count );
	public static final native void Facebook_PostHighScoreResult( long fbObject, boolean success );
	public static final native void Facebook_FriendRequestResult( long fbObject, int requestCode, boolean success, String toList );
	public static final native void Facebook_PostToWallResult( long fbObject, int postCode, boolean success );
	public static final native void Facebook_PostStoryResult( long fbObject, int storyCode, boolean success );
}
