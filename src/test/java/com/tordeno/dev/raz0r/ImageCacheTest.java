/*
 * Tests the activity's image cache calls: resizing image bytes into a file under the cache
 * directory, recording each key with its URL and file, looking keys up and removing them, and
 * downloading an image from WebHost before calling back to the engine. Launch writes a 40x20 PNG
 * into the activity's cache directory with WebHost.Png, and WebHost.Size reads a stored file's
 * dimensions back as WIDTHxHEIGHT.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;

import com.tordeno.dev.zombies.free.ZombiesFree;

import engine.Engine;
import engine.Host;
import engine.WebHost;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class ImageCacheTest
{
	private ZombiesFree game;
	private String png;
	private String dir;

	@Before
	public void Launch() throws Exception
	{
		game = Host.Launch().get();
		dir = game.getCacheDir().getPath();
		png = WebHost.Png( dir + "/in.png", 40, 20 );
	}

	@Test
	public void ResizeStoresTheTargetSize() throws Exception
	{
		byte[] bytes = Files.readAllBytes( Paths.get( png ) );
		// With the fourth argument false or true alike, the file gets exactly the requested size,
		// 16x8 from the 40x20 source here.
		assertTrue( game.RZUrlImageCache_resizeAndStoreImage( bytes, 16, 8, false, "a", "http://a/a.png", dir, "a.png" ) );
		assertEquals( "16x8", WebHost.Size( dir + "/a.png" ) );
		assertTrue( game.RZUrlImageCache_resizeAndStoreImage( bytes, 10, 10, true, "b", "http://a/b.png", dir, "b.png" ) );
		assertEquals( "10x10", WebHost.Size( dir + "/b.png" ) );
	}

	@Test
	public void LookupAnswersTheRecordUntilRemoved() throws Exception
	{
		byte[] bytes = Files.readAllBytes( Paths.get( png ) );
		String file = dir + "/k.png";
		game.RZUrlImageCache_resizeAndStoreImage( bytes, 8, 8, true, "k", "http://a/k.png", dir, "k.png" );
		assertEquals( "http://a/k.png", game.RZUrlImageCache_lookupUrl( "k" ) );
		// The stored filename is the directory and the name joined with a slash.
		assertEquals( file, game.RZUrlImageCache_lookupFilename( "k" ) );
		game.RZUrlImageCache_removeEntryForKey( "k" );
		assertNull( game.RZUrlImageCache_lookupUrl( "k" ) );
		assertNull( game.RZUrlImageCache_lookupFilename( "k" ) );
		// Removing a key also deletes its file from disk.
		assertFalse( new File( file ).exists() );
	}

	@Test
	public void ResizeRefusesBytesThatAreNoImage() throws Exception
	{
		// Bytes that don't decode as an image return false and record nothing under the key.
		assertFalse( game.RZUrlImageCache_resizeAndStoreImage( "text".getBytes(), 8, 8, false, "t", "http://a/t", dir, "t.png" ) );
		assertNull( game.RZUrlImageCache_lookupUrl( "t" ) );
	}

	@Test
	public void RequestImageDownloadsRecordsAndCallsBack() throws Exception
	{
		String path = dir + "/i.png";
		// With the @ prefix the body served is the PNG file itself, as the 40x20 size read back
		// below shows.
		game.RZCachedUrlImage_requestImage( 9, WebHost.Serve( "/i.png", 200, "@" + png ), path, "i", "extra" );
		// Lets the download and its engine callback finish before the checks.
		Host.Idle();
		assertTrue( Engine.Has( "RZ_CachedUrlImage_RequestResult(9, true)" ) );
		assertEquals( path, game.RZCachedUrlImage_getImagePath( "i" ) );
		assertEquals( "extra", game.RZCachedUrlImage_getUserData( "i" ) );
		assertEquals( "40x20", WebHost.Size( path ) );
	}

	@Test
	public void RequestImageFromADeadUrlCallsBackFalse() throws Exception
	{
		game.RZCachedUrlImage_requestImage( 9, WebHost.Dead(), dir + "/x.png", "x", "extra" );
		Host.Idle();
		assertTrue( Engine.Has( "RZ_CachedUrlImage_RequestResult(9, false)" ) );
		// A failed download records no path for its key.
		assertNull( game.RZCachedUrlImage_getImagePath( "x" ) );
	}
}
