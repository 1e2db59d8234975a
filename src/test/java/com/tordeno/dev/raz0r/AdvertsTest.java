/*
 * Runs the activity's advert calls for each ad network name on Robolectric's main looper and
 * checks the engine callbacks collected in Engine.calls. Most tests go through CacheAndShow, which
 * works in a fixed order: cache, idle the looper so the fetch lands, show, then click the positive
 * button of the latest dialog to close the ad and compare the callback list. The Adverts_ int
 * results are used as flags, 1 for accepted or ready and 0 for refused. AdColony, Vungle and
 * AppLovin are enabled before use, while ChartBoost is called without an enable step.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.tordeno.dev.zombies.free.ZombiesFree;

import engine.Engine;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class AdvertsTest extends GameTest
{
	/**
	 * Exact callback strings, argument list included, because the tests compare whole lists with
	 * equals.
	 */
	private static final String VS = "Adverts_VideoStarted(1)", VF = "Adverts_VideoFinished(1)";
	private static final String IS = "Adverts_InterstitialStarted(1)", IF = "Adverts_InterstitialFinished(1)";

	@Test
	public void AdColonyShowsACachedVideoAndDropsItAfterTheAttempt()
	{
		activity.Adverts_EnableAdColony( "app", "zone" );
		CacheAndShow( "AdColony", VS, VF );
		// One show uses up the cached video, so both CanDoAd and ShowAd answer 0 until another
		// CacheAd.
		assertEquals( 0, activity.Adverts_CanDoAd( "AdColony" ) );
		assertEquals( 0, activity.Adverts_ShowAd( "AdColony" ) );
	}

	@Test
	public void ChartBoostRefusesToShowWhileCachingThenShowsTheInterstitial()
	{
		assertEquals( 1, activity.Adverts_CacheAd( "ChartBoost" ) );
		// A show asked for right after CacheAd, before the looper has run the fetch, is refused
		// with 0.
		assertEquals( 0, activity.Adverts_ShowAd( "ChartBoost" ) );
		// Close and dismiss each report the finish.
		CacheAndShow( "ChartBoost", IS, IF, IF );
	}

	@Test
	public void ChartBoostShowsACachedVideo()
	{
		CacheAndShow( "ChartBoost_VIDEO", VS, VF, VF );
	}

	@Test
	public void VungleShowsAFetchedVideo()
	{
		activity.Adverts_EnableVungle( "app" );
		CacheAndShow( "Vungle", VS, VF );
	}

	@Test
	public void AppLovinInterstitialReportsItsFinishOnceAShow()
	{
		activity.Adverts_EnableAppLovin();
		CacheAndShow( "AppLovin_INTER", IS, IF );
		assertEquals( 0, activity.Adverts_ShowAd( "AppLovin_INTER" ) );
	}

	@Test
	public void AppLovinShowsAPreloadedVideo()
	{
		activity.Adverts_EnableAppLovin();
		CacheAndShow( "AppLovin_VIDEO", VS, VF );
	}

	@Test
	public void ANameNotEnabledAnswersZero()
	{
		assertFalse( activity.Adverts_IsSupported( "Vungle" ) );
		assertEquals( 0, activity.Adverts_CacheAd( "Vungle" ) );
		assertEquals( 0, activity.Adverts_CanDoAd( "Vungle" ) );
		assertEquals( 0, activity.Adverts_ShowAd( "Vungle" ) );
		// Refused calls for a name never enabled leave no engine callback behind.
		assertTrue( Engine.calls.isEmpty() );
	}

	@Test
	public void BackClosesTheShowingAdFirst()
	{
		activity.Adverts_CacheAd( "ChartBoost" );
		Idle();
		activity.Adverts_ShowAd( "ChartBoost" );
		// The first back press closes the showing ad instead of the activity, and only the second
		// one finishes the activity.
		activity.onBackPressed();
		Idle();
		assertFalse( activity.isFinishing() );
		assertEquals( Arrays.asList( IS, IF, IF ), Engine.calls );
		activity.onBackPressed();
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void PauseHoldsTheAdsUntilResume()
	{
		activity.Adverts_EnableAdColony( "app", "zone" );
		activity.Adverts_EnableVungle( "app" );
		activity.Adverts_CacheAd( "AdColony" );
		Idle();
		game.pause();
		// While paused, both enabled names answer 0 even though AdColony was cached; after resume
		// each answers 1, so the sum is 2.
		assertEquals( 0, activity.Adverts_CanDoAd( "AdColony" ) + activity.Adverts_CanDoAd( "Vungle" ) );
		game.resume();
		assertEquals( 2, activity.Adverts_CanDoAd( "AdColony" ) + activity.Adverts_CanDoAd( "Vungle" ) );
	}

	/** The engine's job for one name: cache, wait for the fetch, show; the user closes the ad. */
	private void CacheAndShow( String who, String... engineCalls )
	{
		assertTrue( activity.Adverts_IsSupported( who ) );
		assertEquals( 1, activity.Adverts_CacheAd( who ) );
		// Runs queued main-looper work so the fetch completes before CanDoAd is asked.
		Idle();
		assertEquals( 1, activity.Adverts_CanDoAd( who ) );
		assertEquals( 1, activity.Adverts_ShowAd( who ) );
		( (AlertDialog)ShadowDialog.getLatestDialog() ).getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		// Idles again so work queued by the close runs before the comparison.
		Idle();
		assertEquals( Arrays.asList( engineCalls ), Engine.calls );
	}

	private static void Idle()
	{
		shadowOf( Looper.getMainLooper() ).idle();
	}
}
