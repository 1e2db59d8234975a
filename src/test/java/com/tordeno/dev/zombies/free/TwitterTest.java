package com.tordeno.dev.zombies.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import engine.Engine;
import engine.Host;
import engine.TwitterHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith( RobolectricTestRunner.class )
public class TwitterTest
{
	private ZombiesFree game;

	@Before
	public void Launch()
	{
		game = Host.Launch().get();
	}

	/**
	 * The first Idle lets the login's background work and started activities settle before
	 * TwitterHost.Follow. The second Idle lets whatever Follow sets off finish.
	 */
	private void FinishLogin() throws Exception
	{
		Host.Idle();
		TwitterHost.Follow();
		Host.Idle();
	}

	private String LastStatus()
	{
		// Throws IndexOutOfBoundsException when nothing has been posted yet.
		return TwitterHost.statuses.get( TwitterHost.statuses.size() - 1 );
	}

	@Test
	public void LoginStoresTheUserAndTheImage() throws Exception
	{
		game.Twitter_Login();
		FinishLogin();
		assertTrue( game.Twitter_IsLoggedIn() );
		assertTrue( game.Twitter_GetUserName().startsWith( "Player " ) );
		assertTrue( new File( game.Twitter_GetUserImagePath() ).length() > 0 );
	}

	@Test
	public void UpdateStatusWhenLoggedInPostsIt() throws Exception
	{
		game.Twitter_Login();
		FinishLogin();
		game.Twitter_UpdateStatus( "Day 3 survived" );
		Host.Idle();
		assertTrue( Engine.Has( "Twitter_UpdateStatusResult(true)" ) );
		// A posted status carries a prefix before the text, so only its end is compared.
		assertTrue( LastStatus().endsWith( ": Day 3 survived" ) );
	}

	@Test
	public void UpdateStatusWhenLoggedOutLogsInThenPosts() throws Exception
	{
		// No Twitter_Login call comes first here, so the update must start the login itself and
		// post once FinishLogin completes it.
		game.Twitter_UpdateStatus( "Queued tweet" );
		FinishLogin();
		assertTrue( game.Twitter_IsLoggedIn() );
		assertTrue( LastStatus().endsWith( ": Queued tweet" ) );
		assertTrue( Engine.Has( "Twitter_UpdateStatusResult(true)" ) );
	}

	@Test
	public void LogoutForgetsTheLogin() throws Exception
	{
		game.Twitter_Login();
		FinishLogin();
		game.Twitter_Logout();
		assertFalse( game.Twitter_IsLoggedIn() );
		assertEquals( "", game.Twitter_GetUserName() );
	}

	@Test
	public void CallbackWithoutLoginIsRefused()
	{
		// The callback carries a token and verifier, but no login was started, so it must leave
		// the user logged out.
		Host.Open( "app://zombies.free?oauth_token=t&oauth_verifier=v" );
		Host.Idle();
		assertFalse( game.Twitter_IsLoggedIn() );
	}

	@Test
	public void UsernamePasswordDialogHandsOnOkAndCancel()
	{
		// 42 and 43 are handed back as the first argument of the engine callback, which is how
		// each answer is told apart below.
		assertTrue( game.RZTwitter_GetUsernamePassword( 42 ) );
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view holds the username field at child 0 and the password field at
		// child 1.
		ViewGroup fields = (ViewGroup)shadowOf( dialog ).getView();
		( (EditText)fields.getChildAt( 0 ) ).setText( "zed" );
		( (EditText)fields.getChildAt( 1 ) ).setText( "brains" );
		dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		assertTrue( game.RZTwitter_GetUsernamePassword( 43 ) );
		ShadowAlertDialog.getLatestAlertDialog().getButton( AlertDialog.BUTTON_NEGATIVE ).performClick();
		// Cancel reports empty strings for both fields, which shows as "43, , " in the recorded
		// call.
		Host.Idle();
		assertTrue( Engine.Has( "RZTwitter_UsernamePasswordResult(42, zed, brains)" ) );
		assertTrue( Engine.Has( "RZTwitter_UsernamePasswordResult(43, , )" ) );
	}

	@Test
	public void OAuthTokenIsStored()
	{
		assertTrue( game.RZTwitter_setOAuthTokenKey( "key1" ) );
		assertTrue( game.RZTwitter_setOAuthTokenSecret( "secret1" ) );
		assertEquals( "key1", game.RZTwitter_getOAuthTokenKey() );
		assertEquals( "secret1", game.RZTwitter_getOAuthTokenSecret() );
	}
}
