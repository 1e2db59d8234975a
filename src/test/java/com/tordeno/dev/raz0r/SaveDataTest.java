/*
 * Tests run under Robolectric on the activity that GameTest provides. They check that saved values
 * come back as written, and that they survive a full relaunch. They check that the rate-me popup
 * records a rating only after its positive button, and then starts an intent carrying the store
 * link. They also check that the URL downloader writes a served file to disk, and that it ends in
 * the failed state when nothing answers.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import engine.Engine;
import engine.Host;
import engine.WebHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class SaveDataTest extends GameTest
{
	@Test
	public void SaveDataReadsWhatWasWrittenOrTheDefault()
	{
		activity.SaveData_WriteInt( "i", 7 );
		activity.SaveData_WriteFloat( "f", 1.5f );
		activity.SaveData_WriteString( "s", "text" );
		activity.SaveData_WriteBool( "b", true );
		assertEquals( 7, activity.SaveData_ReadInt( "i", 0 ) );
		assertEquals( 1.5f, activity.SaveData_ReadFloat( "f", 0 ), 0 );
		assertEquals( "text", activity.SaveData_ReadString( "s" ) );
		assertTrue( activity.SaveData_ReadBool( "b", false ) );
		// A key that was never written gives back the default passed in, here 3.
		assertEquals( 3, activity.SaveData_ReadInt( "none", 3 ) );
		// ReadString takes no default, so a missing key yields the empty string.
		assertEquals( "", activity.SaveData_ReadString( "none" ) );
	}

	@Test
	public void SaveDataOutlivesARestart()
	{
		activity.SaveData_WriteString( "s", "kept" );
		// The old activity is taken down in lifecycle order and Host.Launch builds a new
		// ZombiesFree, so "kept" can only come from storage that outlives the instance, not from
		// its fields.
		game.pause().stop().destroy();
		assertEquals( "kept", Host.Launch().get().SaveData_ReadString( "s" ) );
	}

	/**
	 * The first Step lets the popup show before its button is looked up. The second Step moves any
	 * intent the click started into Host.started.
	 */
	private void RateMeTap( int button )
	{
		activity.RateMe_ShowPopup( "market://details?id=zombies" );
		Host.Step();
		( (AlertDialog)ShadowDialog.getLatestDialog() ).getButton( button ).performClick();
		Host.Step();
	}

	@Test
	public void RateMeNoLeavesItUnratedAndYesRatesAndOpens()
	{
		RateMeTap( DialogInterface.BUTTON_NEGATIVE );
		assertFalse( activity.RateMe_HasUserRatedGame() );
		// Host.Launch clears Host.started, so it being empty proves the negative button started
		// nothing.
		assertTrue( Host.started.isEmpty() );
		RateMeTap( DialogInterface.BUTTON_POSITIVE );
		assertTrue( activity.RateMe_HasUserRatedGame() );
		assertEquals( "market://details?id=zombies", Host.started.get( 0 ).getDataString() );
	}

	@Test
	public void DownloaderWritesTheFile() throws Exception
	{
		File file = new File( activity.getCacheDir(), "d.txt" );
		assertEquals( URLDownloader.STATE_IDLE, activity.URLDownloader_State() );
		activity.URLDownloader_Download( WebHost.Serve( "/d.txt", 200, "hello" ), file.getPath() );
		// Idle waits until no background task is active and the main thread has been quiet for 300
		// ms, giving up after 15 s, so the download has ended before its state is read.
		Host.Idle();
		assertFalse( activity.URLDownloader_IsBusy() );
		assertEquals( URLDownloader.STATE_DONE, activity.URLDownloader_State() );
		assertEquals( "hello", new String( Files.readAllBytes( file.toPath() ) ) );
	}

	@Test
	public void DownloaderFailsWhenNothingListens() throws Exception
	{
		activity.URLDownloader_Download( WebHost.Dead(), new File( activity.getCacheDir(), "d.txt" ).getPath() );
		Host.Idle();
		assertFalse( activity.URLDownloader_IsBusy() );
		assertEquals( URLDownloader.STATE_FAILED, activity.URLDownloader_State() );
	}
}
