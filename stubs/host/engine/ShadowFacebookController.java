// Stand-in for the native engine's Facebook object: each Facebook callback is recorded and printed.
package engine;

import com.tordeno.dev.raz0r.FacebookController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric runs these methods in place of FacebookController's methods with the same
 * signatures, so each callback is only added to Engine.calls as text (and printed only while
 * Engine.echo is set) and never reaches FacebookController's own code.
 */
@Implements( value = FacebookController.class, isInAndroidSdk = false )
public class ShadowFacebookController
{
	@Implementation protected static void Facebook_SessionChanged( long fbObject, boolean isOpen ) { Engine.Call( "Facebook_SessionChanged", fbObject, isOpen ); }
	@Implementation protected static void Facebook_UserInfoResult( long fbObject, boolean success, String userID, String userName ) { Engine.Call( "Facebook_UserInfoResult", fbObject, success, userID, userName ); }
	@Implementation protected static void Facebook_HighScore( long fbObject, String userID, String userName, int score ) { Engine.Call( "Facebook_HighScore", fbObject, userID, userName, score ); }
	@Implementation protected static void Facebook_HighScoresResult( long fbObject, boolean success, int count ) { Engine.Call( "Facebook_HighScoresResult", fbObject, success, count ); }
	@Implementation protected static void Facebook_Friend( long fbObject, String userID, String userName, boolean playsGame ) { Engine.Call( "Facebook_Friend", fbObject, userID, userName, playsGame ); }
	@Implementation protected static void Facebook_FriendListResult( long fbObject, boolean success, int count ) { Engine.Call( "Facebook_FriendListResult", fbObject, success, count ); }
	@Implementation protected static void Facebook_PostHighScoreResult( long fbObject, boolean success ) { Engine.Call( "Facebook_PostHighScoreResult", fbObject, success ); }
	@Implementation protected static void Facebook_FriendRequestResult( long fbObject, int requestCode, boolean success, String toList ) { Engine.Call( "Facebook_FriendRequestResult", fbObject, requestCode, success, toList ); }
	@Implementation protected static void Facebook_PostToWallResult( long fbObject, int postCode, boolean success ) { Engine.Call( "Facebook_PostToWallResult", fbObject, postCode, success ); }
	@Implementation protected static void Facebook_PostStoryResult( long fbObject, int storyCode, boolean success ) { Engine.Call( "Facebook_PostStoryResult", fbObject, storyCode, success ); }
}
