package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tordeno.dev.zombies.free.ZombiesFree;

import engine.Engine;
import engine.Host;
import engine.WebHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class SaveDataTest
{
	private ActivityController<ZombiesFree> launched;
	private ZombiesFree game;

	@Before
	public void Launch()
	{
		launched = Host.Launch();
		game = launched.get();
	}

	@Test
	public void SaveDataReadsWhatWasWrittenOrTheDefault()
	{
		game.SaveData_WriteInt( "i", 7 );
		game.SaveData_WriteFloat( "f", 1.5f );
		game.SaveData_WriteString( "s", "text" );
		game.SaveData_WriteBool( "b", true );
		assertEquals( 7, game.SaveData_ReadInt( "i", 0 ) );
		assertEquals( 1.5f, game.SaveData_ReadFloat( "f", 0 ), 0 );
		assertEquals( "text", game.SaveData_ReadString( "s" ) );
		assertTrue( game.SaveData_ReadBool( "b", false ) );
		assertEquals( 3, game.SaveData_ReadInt( "none", 3 ) );
		assertEquals( "", game.SaveData_ReadString( "none" ) );
	}

	@Test
	public void SaveDataOutlivesARestart()
	{
		game.SaveData_WriteString( "s", "kept" );
		launched.pause().stop().destroy();
		assertEquals( "kept", Host.Launch().get().SaveData_ReadString( "s" ) );
	}

	private void RateMeTap( int button )
	{
		game.RateMe_ShowPopup( "market://details?id=zombies" );
		Host.Step();
		( (AlertDialog)ShadowDialog.getLatestDialog() ).getButton( button ).performClick();
		Host.Step();
	}

	@Test
	public void RateMeNoLeavesItUnratedAndYesRatesAndOpens()
	{
		RateMeTap( DialogInterface.BUTTON_NEGATIVE );
		assertFalse( game.RateMe_HasUserRatedGame() );
		assertTrue( Host.started.isEmpty() );
		RateMeTap( DialogInterface.BUTTON_POSITIVE );
		assertTrue( game.RateMe_HasUserRatedGame() );
		assertEquals( "market://details?id=zombies", Host.started.get( 0 ).getDataString() );
	}

	@Test
	public void DownloaderWritesTheFile() throws Exception
	{
		File file = new File( game.getCacheDir(), "d.txt" );
		assertEquals( URLDownloader.STATE_IDLE, game.URLDownloader_State() );
		game.URLDownloader_Download( WebHost.Serve( "/d.txt", 200, "hello" ), file.getPath() );
		Host.Idle();
		assertFalse( game.URLDownloader_IsBusy() );
		assertEquals( URLDownloader.STATE_DONE, game.URLDownloader_State() );
		assertEquals( "hello", new String( Files.readAllBytes( file.toPath() ) ) );
	}

	@Test
	public void DownloaderFailsWhenNothingListens() throws Exception
	{
		game.URLDownloader_Download( WebHost.Dead(), new File( game.getCacheDir(), "d.txt" ).getPath() );
		Host.Idle();
		assertFalse( game.URLDownloader_IsBusy() );
		assertEquals( URLDownloader.STATE_FAILED, game.URLDownloader_State() );
	}
}
