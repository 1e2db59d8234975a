/*
 * Tests the activity's HttpRequest_ calls, which build Apache HttpClient request objects, set
 * body, user agent and headers on them, and execute them against WebHost, a local server that
 * records the last request it got. Results come back on the main thread as
 * RZ_HttpRequest_RequestResult with the request id, status, body and body length, so tests poll
 * with Await, stepping Host and sleeping until the call appears. It also checks the user-agent
 * parts read from the device, and that debug logging can be switched off and on.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.tordeno.dev.zombies.free.ZombiesFree;

import engine.Engine;
import engine.Host;
import engine.WebHost;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith( RobolectricTestRunner.class )
public class HttpRequestTest
{
	private ZombiesFree game;

	@Before
	public void Launch()
	{
		game = Host.Launch().get();
	}

	private static void Await( String call ) throws InterruptedException
	{
		// Up to 500 rounds of 10 ms, about five seconds, stepping the host each time so a result
		// posted to the main thread can run. If the call never shows up, the failure message is
		// the list of calls seen.
		for( int i = 0; i < 500 && !Engine.Has( call ); i++ )
		{
			Host.Step();
			Thread.sleep( 10 );
		}
		assertTrue( Engine.calls.toString(), Engine.Has( call ) );
	}

	@Test
	public void AllocMakesTheMethodsRequest()
	{
		// The first argument picks the method: 1 gives GET, 2 POST, 3 DELETE, and any other value
		// such as 9 gives null.
		assertTrue( game.HttpRequest_Alloc( 1, "" ) instanceof HttpGet );
		assertTrue( game.HttpRequest_Alloc( 2, "" ) instanceof HttpPost );
		assertTrue( game.HttpRequest_Alloc( 3, "" ) instanceof HttpDelete );
		assertNull( game.HttpRequest_Alloc( 9, "" ) );
	}

	@Test
	public void SettersRefuseABodyOnAGetAndEmptyValues()
	{
		Object get = game.HttpRequest_Alloc( 1, "" );
		Object post = game.HttpRequest_Alloc( 2, "" );
		// A GET takes no body, and empty strings for the body, user agent, header name or header
		// value are all refused.
		assertFalse( game.HttpRequest_SetBody( get, "a=1" ) );
		assertFalse( game.HttpRequest_SetBody( post, "" ) );
		assertFalse( game.HttpRequest_SetUserAgent( post, "" ) );
		assertFalse( game.HttpRequest_AddHeader( post, "", "v" ) );
		assertFalse( game.HttpRequest_AddHeader( post, "X-Name", "" ) );
	}

	@Test
	public void PostSendsBodyUserAgentAndHeaderAndGivesTheResult() throws Exception
	{
		Object post = game.HttpRequest_Alloc( 2, WebHost.Serve( "/post", 201, "made" ) );
		assertTrue( game.HttpRequest_SetBody( post, "a=1" ) );
		assertTrue( game.HttpRequest_SetUserAgent( post, "Zombies/1" ) );
		assertTrue( game.HttpRequest_AddHeader( post, "X-Name", "v" ) );
		assertTrue( game.HttpRequest_Execute( post, 5, true ) );
		// The last argument, 4, is the length of the body "made".
		Await( "RZ_HttpRequest_RequestResult(5, 201, made, 4)" );
		String got = WebHost.Got();
		// The recorded request begins with the method and path and ends with the body.
		assertTrue( got, got.startsWith( "POST /post " ) && got.endsWith( " a=1" ) && got.contains( "User-agent=[Zombies/1]" ) && got.contains( "X-name=[v]" ) );
	}

	@Test
	public void DeleteIsSentAndNoContentIsAnEmptyBody() throws Exception
	{
		game.HttpRequest_Execute( game.HttpRequest_Alloc( 3, WebHost.Serve( "/item", 204, "" ) ), 6, false );
		// 204 carries no content, so the body is empty and its length is 0.
		Await( "RZ_HttpRequest_RequestResult(6, 204, , 0)" );
		assertTrue( WebHost.Got().startsWith( "DELETE /item " ) );
	}

	@Test
	public void RequestToADeadPortGivesStatusZeroOnTheMainThread() throws Exception
	{
		// Stepping first leaves nothing pending from launch, so the loop below only sees this
		// request.
		Host.Step();
		game.HttpRequest_Execute( game.HttpRequest_Alloc( 1, WebHost.Dead() ), 7, false );
		// Waits while the main looper is idle and no call has arrived. The failure is handed to
		// the main thread, so Engine.calls stays empty until Await steps the looper.
		for( int i = 0; i < 500 && shadowOf( Looper.getMainLooper() ).isIdle() && Engine.calls.isEmpty(); i++ )
		{
			Thread.sleep( 10 );
		}
		assertTrue( Engine.calls.isEmpty() );
		Await( "RZ_HttpRequest_RequestResult(7, 0, null, 0)" );
	}

	@Test
	public void UserAgentPartsComeFromTheDevice()
	{
		assertEquals( "Android " + Build.VERSION.RELEASE, game.RZHttpUserAgent_GetOS() );
		// The language comes from the default locale, which is en here.
		assertEquals( "en", game.RZHttpUserAgent_GetLanguageCode() );
		assertEquals( Build.MODEL, game.RZHttpUserAgent_GetHardwareId() );
	}

	@Test
	public void DebugMessagesStopAndStartAgain()
	{
		ShadowLog.clear();
		game.EnableJavaDebugMessages( false );
		game.Package_IsActivityDeclared( "Off" );
		game.EnableJavaDebugMessages( true );
		game.Package_IsActivityDeclared( "On" );
		assertEquals( "Didn't find activity On", ShadowLog.getLogsForTag( "raz0r" ).get( 0 ).msg );
		// With messages off, the lookup of Off logs nothing, so the single raz0r entry is the On
		// lookup.
		assertEquals( 1, ShadowLog.getLogsForTag( "raz0r" ).size() );
	}
}
