/*
 * Checks the activity's GooglePlus_ calls against GamesHost, whose players, matches, invitations,
 * scores and offline switch are driven through static calls and reset after each test. Actions
 * queue work that runs only on Host.Step, so tests step after each call before reading
 * Engine.calls, GooglePlus_GetState or the newest Intent in Host.started. SignIn creates the API
 * object and signs in, and PickOpponent plays back the opponent picker's result, which creates a
 * match with p2. Match callbacks print the match as a bracketed id list, then its data as byte[n]
 * or null, then a trailing int.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.tordeno.dev.zombies.free.ZombiesFree;

import engine.Engine;
import engine.GamesHost;
import engine.Host;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith( RobolectricTestRunner.class )
public class GooglePlusTest extends GameTest
{
	@After
	public void ResetServer()
	{
		GamesHost.Reset();
	}

	/**
	 * CreateGooglePlusAPI must come before GooglePlus_SignIn, and the step finishes the sign-in.
	 */
	private void SignIn()
	{
		activity.CreateGooglePlusAPI();
		activity.GooglePlus_SignIn();
		Host.Step();
	}

	/** The opponent picker's answer: invite p2. */
	private void PickOpponent()
	{
		// The chosen ids travel as a string ArrayList under the "players" extra. Each call creates
		// one new match, so three calls give m1, m2 and m3.
		activity.onActivityResult( 2003, Activity.RESULT_OK, new Intent().putStringArrayListExtra( "players", new ArrayList<String>( Arrays.asList( "p2" ) ) ) );
		Host.Step();
	}

	private String LastStarted()
	{
		// Reads the newest entry of Host.started, so something must have been started first.
		return Host.started.get( Host.started.size() - 1 ).getAction();
	}

	@Test
	public void SignInAndRevokeAccessChangeTheState()
	{
		// Before CreateGooglePlusAPI the state is the raw value 4.
		assertEquals( 4, activity.GooglePlus_GetState() );
		activity.CreateGooglePlusAPI();
		activity.GooglePlus_SignIn();
		// SignIn only reaches SIGNING_IN; SIGNED_IN needs the step.
		assertEquals( GooglePlus.STATE_SIGNING_IN, activity.GooglePlus_GetState() );
		Host.Step();
		assertEquals( GooglePlus.STATE_SIGNED_IN, activity.GooglePlus_GetState() );
		// Signing in also asks the engine for its local achievements.
		assertTrue( Engine.Has( "GooglePlus_GetLocalAchievements()" ) );
		activity.GooglePlus_RevokeAccess();
		Host.Step();
		assertEquals( GooglePlus.STATE_SIGNED_OUT, activity.GooglePlus_GetState() );
		// Once signed out, show and start-match calls return false at once.
		assertFalse( activity.GooglePlus_ShowAchievements() );
		assertFalse( activity.GooglePlus_Multiplayer_StartMatch() );
	}

	@Test
	public void StartConnectsAndStopSignsOut()
	{
		activity.CreateGooglePlusAPI();
		// Stopping the activity signs out, and restart connects again after a step without any
		// SignIn call.
		game.pause().stop();
		assertEquals( GooglePlus.STATE_SIGNED_OUT, activity.GooglePlus_GetState() );
		game.restart();
		Host.Step();
		assertEquals( GooglePlus.STATE_SIGNED_IN, activity.GooglePlus_GetState() );
		game.stop();
		assertEquals( GooglePlus.STATE_SIGNED_OUT, activity.GooglePlus_GetState() );
	}

	@Test
	public void SignInWithoutNetworkEndsSignedOut()
	{
		// With GamesHost offline, sign-in ends in SIGNED_OUT.
		GamesHost.Offline( true );
		SignIn();
		assertEquals( GooglePlus.STATE_SIGNED_OUT, activity.GooglePlus_GetState() );
	}

	@Test
	public void PostStartsTheShareIntent()
	{
		SignIn();
		activity.GooglePlus_Post( "Survived", "http://example.com/z" );
		Host.Step();
		Intent share = Host.started.get( Host.started.size() - 1 );
		// The share goes out as ACTION_SEND, with the first argument as EXTRA_TEXT.
		assertEquals( Intent.ACTION_SEND, share.getAction() );
		assertEquals( "Survived", share.getStringExtra( Intent.EXTRA_TEXT ) );
	}

	@Test
	public void AchievementsAreSetShownAndSynchronized()
	{
		SignIn();
		activity.GooglePlus_SetAchievementPercentage( "a1", 30 );
		assertTrue( activity.GooglePlus_ShowAchievements() );
		Host.Step();
		assertEquals( "com.google.android.gms.games.SHOW_ACHIEVEMENTS", LastStarted() );
		// Clearing drops the sign-in callbacks, so the list then shows only Synchronize: the
		// local-achievement request, followed by a1 at the 30 set earlier.
		Engine.Clear();
		activity.GooglePlus_Synchronize();
		Host.Step();
		assertEquals( Arrays.asList( "GooglePlus_GetLocalAchievements()", "GooglePlus_SetLocalAchievement(a1, 30)" ), Engine.calls );
	}

	@Test
	public void LeaderboardScoreIsPostedAndShown()
	{
		SignIn();
		activity.GooglePlus_UpdateLeaderboard( "l1", 500L );
		// UpdateLeaderboard reaches GamesHost without a step, so the score can be read at once.
		assertEquals( Long.valueOf( 500L ), GamesHost.Score( "l1" ) );
		assertTrue( activity.GooglePlus_ShowLeaderboards() );
		Host.Step();
		assertEquals( "com.google.android.gms.games.SHOW_LEADERBOARDS", LastStarted() );
	}

	@Test
	public void MatchIsStartedPlayedLoadedAndCancelled()
	{
		SignIn();
		assertTrue( activity.GooglePlus_Multiplayer_StartMatch() );
		Host.Step();
		assertEquals( "com.google.android.gms.games.SELECT_OPPONENTS", LastStarted() );
		PickOpponent();
		// Compare with the EndMove result below: a move to p2 changes the second id from p1 to p2,
		// sets the data to byte[3], and raises the trailing int from 1 to 2.
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_StartMatchResult([m1, p1, p1, me, p2, p2], null, 1)" ) );
		assertTrue( activity.GooglePlus_Multiplayer_EndMove( "m1", "p2", new byte[ 3 ] ) );
		Host.Step();
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_EndMoveResult([m1, p2, p1, me, p2, p2], byte[3], 2)" ) );
		Engine.Clear();
		assertTrue( activity.GooglePlus_Multiplayer_LoadMatches() );
		Host.Step();
		// LoadMatches opens with MatchLoadedStart and then lists m1 in its state after the move.
		assertEquals( Arrays.asList( "GooglePlus_Multiplayer_MatchLoadedStart()", "GooglePlus_Multiplayer_MatchLoaded([m1, p2, p1, me, p2, p2], byte[3], 2)" ), Engine.calls );
		assertTrue( activity.GooglePlus_Multiplayer_CancelMatch( "m1" ) );
		Host.Step();
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_CancelMatchResult(m1, true)" ) );
		activity.GooglePlus_Multiplayer_EndMove( "m1", "p2", new byte[ 3 ] );
		Host.Step();
		// A move on the cancelled match fails with null match, null data and -1.
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_EndMoveResult(null, null, -1)" ) );
	}

	@Test
	public void LoadedMatchWithoutDataIsCancelled()
	{
		SignIn();
		PickOpponent();
		Engine.Clear();
		activity.GooglePlus_Multiplayer_LoadMatches();
		Host.Step();
		// A match that has only been picked has no data, so nothing follows MatchLoadedStart, and
		// cancelling it reports false.
		assertEquals( Arrays.asList( "GooglePlus_Multiplayer_MatchLoadedStart()" ), Engine.calls );
		activity.GooglePlus_Multiplayer_CancelMatch( "m1" );
		Host.Step();
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_CancelMatchResult(m1, false)" ) );
	}

	@Test
	public void FinishMatchPlacesWinLossAndTie()
	{
		SignIn();
		PickOpponent();
		PickOpponent();
		PickOpponent();
		// Finishing with scores 10:7, 7:10 and 5:5 places the higher score WIN 1 and the lower
		// LOSS 2, while equal scores give TIE 1 to both.
		assertTrue( activity.GooglePlus_Multiplayer_FinishMatch( "m1", new byte[ 1 ], "p1", "p2", 10, 7 ) );
		activity.GooglePlus_Multiplayer_FinishMatch( "m2", new byte[ 1 ], "p1", "p2", 7, 10 );
		activity.GooglePlus_Multiplayer_FinishMatch( "m3", new byte[ 1 ], "p1", "p2", 5, 5 );
		assertEquals( "[p1 WIN 1, p2 LOSS 2]", GamesHost.Results( "m1" ) );
		assertEquals( "[p1 LOSS 2, p2 WIN 1]", GamesHost.Results( "m2" ) );
		assertEquals( "[p1 TIE 1, p2 TIE 1]", GamesHost.Results( "m3" ) );
	}

	@Test
	public void InvitationsAreLoadedAcceptedAndDeclined()
	{
		SignIn();
		// The two invites get ids i1 and i2 in the order made; i2 is declined below.
		GamesHost.Invite( "p3", "Ann" );
		GamesHost.Invite( "p4", "Bo" );
		activity.GooglePlus_Multiplayer_LoadMatches();
		Host.Step();
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_InvitationLoaded(i1, Ann)" ) );
		assertTrue( activity.GooglePlus_Multiplayer_AcceptInvitation( "i1" ) );
		Host.Step();
		// Accepting i1 starts a match with the inviter, and accepting it a second time fails with
		// -2.
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_StartMatchResult([m3, p1, p3, Ann, p1, me], null, 1)" ) );
		activity.GooglePlus_Multiplayer_AcceptInvitation( "i1" );
		Host.Step();
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_StartMatchResult(null, null, -2)" ) );
		assertTrue( activity.GooglePlus_Multiplayer_DeclineInvitation( "i2" ) );
		Engine.Clear();
		activity.GooglePlus_Multiplayer_LoadMatches();
		Host.Step();
		// The name alone, with no arguments, is looked for: after the accept and the decline, no
		// invitation is reported.
		assertFalse( Engine.Has( "GooglePlus_Multiplayer_InvitationLoaded" ) );
	}

	@Test
	public void OtherPlayersNoticesReachTheEngine()
	{
		SignIn();
		PickOpponent();
		GamesHost.Turn( "m1", "move", "p1" );
		GamesHost.Invite( "p3", "Ann" );
		GamesHost.Uninvite( "i2" );
		GamesHost.Remove( "m1" );
		// One step delivers every queued notice. The other player's turn arrives as MatchReceived
		// with byte[4], the four bytes of "move", and the new invite is numbered i2.
		Host.Step();
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_MatchReceived([m1, p1, p1, me, p2, p2], byte[4], 1)" ) );
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_InviteReceived(i2, Ann)" ) );
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_InviteRemoved(i2)" ) );
		assertTrue( Engine.Has( "GooglePlus_Multiplayer_MatchRemoved(m1)" ) );
	}
}
