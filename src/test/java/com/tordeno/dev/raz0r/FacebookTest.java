/*
 * Exercises the activity's FacebookController_ calls against FacebookHost, whose friends are added
 * through static calls and cleared after each test. Sign-in and publish permission are both
 * completed by feeding onActivityResult the login request code, and dialogs are answered by
 * clicking a button on the latest alert. Each of these steps is followed by Host.Step so queued
 * work reaches the engine. Results are read from Engine.calls, where callbacks carry as their
 * first argument the 7 passed to Initiliaze, or 0 when Initiliaze has not been called yet.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.tordeno.dev.zombies.free.ZombiesFree;

import engine.Engine;
import engine.FacebookHost;
import engine.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith( RobolectricTestRunner.class )
public class FacebookTest extends GameTest
{
	private static final int LOGIN = 64206;	// the login screen's request code
	/**
	 * Clears FacebookHost after every test so friends added in one test can't appear in the next.
	 */
	@After
	public void Reset()
	{
		FacebookHost.Reset();
	}

	/**
	 * Initiliaze has to come before SignIn. friendAccess decides whether the friend list can be
	 * read later, and Answer(true) approves the login screen.
	 */
	private void SignIn( boolean friendAccess )
	{
		activity.FacebookController_Initiliaze( 7, "app1", friendAccess );
		activity.FacebookController_SignIn();
		Answer( true );
	}

	/**
	 * Returns the login screen's result with no data Intent, using RESULT_CANCELED for a refusal.
	 * Host.Step then runs the work that the result queued.
	 */
	private void Answer( boolean allow )
	{
		activity.onActivityResult( LOGIN, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null );
		Host.Step();
	}

	/**
	 * which is a DialogInterface button constant such as BUTTON_POSITIVE.
	 */
	private void Tap( int which )
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton( which ).performClick();
		Host.Step();
	}

	@Test
	public void SignInAndOut()
	{
		SignIn( false );
		assertTrue( activity.FacebookController_IsSessionValid() );
		activity.FacebookController_SignOut();
		assertFalse( activity.FacebookController_IsSessionValid() );
		// Exactly two callbacks are expected, sign-in true and then sign-out false; IsSessionValid
		// adds none.
		assertEquals( Arrays.asList( "Facebook_SessionChanged(7, true)", "Facebook_SessionChanged(7, false)" ), Engine.calls );
	}

	@Test
	public void UserInfo()
	{
		SignIn( false );
		activity.FacebookController_RequestUserInfo();
		Host.Step();
		// The reply carries the id and name that the host reports for the signed-in account.
		assertTrue( Engine.Has( "Facebook_UserInfoResult(7, true, 1000, Player)" ) );
	}

	@Test
	public void HighScorePostedThenListed()
	{
		SignIn( true );
		FacebookHost.Friend( "2001", "Ann", true, 700 );
		activity.FacebookController_PostHighScore( 500 );
		Answer( true );	// publishing allowed
		assertTrue( activity.FacebookController_CanPostHighScores() );
		activity.FacebookController_RequestHighScores();
		Host.Step();
		// The listing contains the friend's 700 and also the player's own posted 500, so the
		// closing count is 2.
		assertEquals( Arrays.asList( "Facebook_SessionChanged(7, true)", "Facebook_PostHighScoreResult(7, true)", "Facebook_HighScore(7, 2001, Ann, 700)", "Facebook_HighScore(7, 1000, Player, 500)", "Facebook_HighScoresResult(7, true, 2)" ), Engine.calls );
	}

	@Test
	public void FriendListWithAndWithoutFriendAccess()
	{
		FacebookHost.Friend( "2001", "Ann", true, 0 );
		FacebookHost.Friend( "2002", "Bob", false, 0 );
		SignIn( true );
		assertTrue( activity.FacebookController_CanAccessFriendList() );
		activity.FacebookController_RequestFriendList();
		Host.Step();
		// containsAll ignores order; both friends are listed whatever their third flag, and the
		// count is 2.
		assertTrue( Engine.calls.containsAll( Arrays.asList( "Facebook_Friend(7, 2001, Ann, true)", "Facebook_Friend(7, 2002, Bob, false)", "Facebook_FriendListResult(7, true, 2)" ) ) );

		activity.FacebookController_SignOut();
		// Signing in again without friend access makes the same request fail with a count of 0.
		SignIn( false );
		assertFalse( activity.FacebookController_CanAccessFriendList() );
		activity.FacebookController_RequestFriendList();
		Host.Step();
		assertTrue( Engine.Has( "Facebook_FriendListResult(7, false, 0)" ) );
	}

	@Test
	public void FriendRequestToNonPlayers()
	{
		FacebookHost.Friend( "2001", "Ann", true, 0 );
		FacebookHost.Friend( "2002", "Bob", false, 0 );
		SignIn( false );
		// With the last argument true, only 2002 (the friend added with false) comes back in the
		// result.
		activity.FacebookController_SendFriendRequest( 3, "Join me", "Zombies", "", true );
		Tap( DialogInterface.BUTTON_POSITIVE );
		assertTrue( Engine.Has( "Facebook_FriendRequestResult(7, 3, true, 2002)" ) );
	}

	@Test
	public void PostToWallWithAndWithoutDialog()
	{
		SignIn( false );
		// With the dialog flag true, the post waits for the dialog's positive button instead of
		// the login screen.
		activity.FacebookController_PostToWall( 1, true, "", "Title", "Caption", "Text", "http://a/l", "http://a/p.png" );
		Tap( DialogInterface.BUTTON_POSITIVE );
		assertTrue( Engine.Has( "Facebook_PostToWallResult(7, 1, true)" ) );
		// A post made through the dialog leaves CanPostHighScores false.
		assertFalse( activity.FacebookController_CanPostHighScores() );

		// Without the dialog, the post first needs publish permission, which the Answer below
		// grants.
		activity.FacebookController_PostToWall( 2, false, "", "Title", "Caption", "Text", "http://a/l", "http://a/p.png" );
		Answer( true );	// publishing allowed
		assertTrue( Engine.Has( "Facebook_PostToWallResult(7, 2, true)" ) );
	}

	@Test
	public void Story()
	{
		SignIn( false );
		// Like a wall post without a dialog, a story posted with false waits for publish
		// permission.
		activity.FacebookController_PostStory( 4, false, "zombies:kill", "zombie", "zombie", "http://a/z", "", "Killed", "A zombie", "http://a/z.png", "http://a/", true );
		Answer( true );	// publishing allowed
		assertTrue( Engine.Has( "Facebook_PostStoryResult(7, 4, true)" ) );
	}

	@Test
	public void SessionKeptAcrossPauseResumeAndSavedState()
	{
		activity.FacebookController_Initiliaze( 7, "app1", false );
		activity.FacebookController_SignIn();
		game.pause();
		// resume must not repeat SessionChanged, since exactly one callback is expected.
		Answer( true );	// the login screen answers while the game is paused
		game.resume();
		assertEquals( Arrays.asList( "Facebook_SessionChanged(7, true)" ), Engine.calls );

		// recreate builds a new activity instance, so the field is read again. The session is
		// still valid there, and Initiliaze is called again before requesting user info.
		game.recreate();
		activity = game.get();
		assertTrue( activity.FacebookController_IsSessionValid() );
		activity.FacebookController_Initiliaze( 7, "app1", false );
		activity.FacebookController_RequestUserInfo();
		Host.Step();
		assertTrue( Engine.Has( "Facebook_UserInfoResult(7, true, 1000, Player)" ) );
	}

	@Test
	public void RefusedBeforeInitiliazeOrSignIn()
	{
		activity.FacebookController_SignIn();
		activity.FacebookController_RequestUserInfo();
		activity.FacebookController_Initiliaze( 7, "app1", true );
		activity.FacebookController_RequestHighScores();
		activity.FacebookController_PostToWall( 1, true, "", "Title", "Caption", "Text", "http://a/l", "http://a/p.png" );
		activity.FacebookController_SignIn();
		Answer( false );	// the user refuses to sign in
		// Calls made before Initiliaze report session 0 with false or null results. After
		// Initiliaze, refusals carry 7, and a refused login ends with SessionChanged false.
		assertEquals( Arrays.asList( "Facebook_SessionChanged(0, false)", "Facebook_UserInfoResult(0, false, null, null)", "Facebook_HighScoresResult(7, false, 0)", "Facebook_PostToWallResult(7, 1, false)", "Facebook_SessionChanged(7, false)" ), Engine.calls );
	}
}
