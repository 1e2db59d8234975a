/*
 * Robolectric tests of the game activity held by GameTest, each covering one group of its
 * engine-facing methods: dialogs, key handling, screen and strings, intents and toasts, package
 * queries, folders, alarms and notifications. Where a call's effect appears only later,
 * Host.Step() runs before the checks. Engine.calls and Engine.Has show what reached the engine,
 * and Host.started lists the intents started, in call order.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordeno.dev.zombies.free.TwitterActivity;
import com.tordeno.dev.zombies.free.ZombiesFree;

import engine.Engine;
import engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith( RobolectricTestRunner.class )
public class ActivityTest extends GameTest
{
	@Test
	public void StartsResumedWithTheEngineStandIn()
	{
		// Reads the framework's private mResumed field by reflection to confirm that the activity
		// reached the resumed state.
		assertTrue( (Boolean)ReflectionHelpers.getField( activity, "mResumed" ) );
		// ChartBoost must already be enabled once the activity has started.
		assertTrue( activity.Adverts_IsSupported( "ChartBoost" ) );
		assertNotNull( activity.GetDeviceID() );
		// The device ID must equal the secure ANDROID_ID setting.
		assertEquals( Settings.Secure.getString( activity.getContentResolver(), Settings.Secure.ANDROID_ID ), activity.GetDeviceID() );
	}

	@Test
	public void LoadingScreenShowsTheLayoutAndGoes()
	{
		activity.ShowLoadingScreen( true );
		Dialog screen = ShadowDialog.getLatestDialog();
		assertTrue( screen.isShowing() );
		// The loading text is the first child of the dialog's content view.
		assertEquals( "Loading…", ( (TextView)( (ViewGroup)screen.findViewById( android.R.id.content ) ).getChildAt( 0 ) ).getText().toString() );
		activity.ShowLoadingScreen( false );
		assertFalse( screen.isShowing() );
	}

	@Test
	public void LoadingScreenShownAndHiddenFromTheEngineThreadGoes() throws Exception
	{
		// Both calls come from a separate thread, as in engine use; after Host.Step() the final
		// state must be hidden.
		Thread engine = new Thread( () -> { activity.ShowLoadingScreen( true ); activity.ShowLoadingScreen( false ); } );
		engine.start();
		engine.join();
		Host.Step();
		assertFalse( ShadowDialog.getLatestDialog().isShowing() );
	}

	@Test
	public void PopupsShowTheirText()
	{
		activity.ShowPopup_Information( "Title", "Message" );
		assertAlert( "Title", "Message" );
		activity.ShowInsufficientGLSupport();
		assertAlert( "Sorry", "Your device has insufficient Open GL hardware to run this game." );
		// Only the insufficient-GL alert is checked for being non-cancelable.
		assertFalse( shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).isCancelable() );
		activity.ShowNoNEON();
		assertAlert( "Sorry", "Your device does not have the CPU features to run this game." );
	}

	@Test
	public void AskUserIfOkToLeaveCallsGoAwayOnYesOnly()
	{
		activity.AskUserIfOkToLeave();
		assertAlert( "Quit Zombies Free", "Are you sure?" );
		// The negative button must close the dialog without sending GoAway to the engine.
		ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		Host.Step();
		assertFalse( ShadowAlertDialog.getLatestAlertDialog().isShowing() );
		assertFalse( Engine.Has( "GoAway" ) );
		activity.AskUserIfOkToLeave();
		// A fresh dialog is opened; its positive button must record GoAway() after Host.Step().
		ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		Host.Step();
		assertTrue( Engine.Has( "GoAway()" ) );
	}

	@Test
	public void BackMenuAndHomeGoToTheEngine()
	{
		for( int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_HOME } )
		{
			// Back, menu and home are each consumed with one engine call apiece, three calls in
			// all.
			assertTrue( activity.onKeyDown( key, new KeyEvent( KeyEvent.ACTION_DOWN, key ) ) );
		}
		assertEquals( 3, Engine.calls.size() );
		// Any other key goes unhandled and adds no engine call.
		assertFalse( activity.onKeyDown( KeyEvent.KEYCODE_A, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A ) ) );
		assertEquals( 3, Engine.calls.size() );
	}

	@Test
	public void ScreenLanguageAndStrings()
	{
		assertEquals( activity.getResources().getDisplayMetrics().widthPixels, activity.GetScreenWidth() );
		assertEquals( activity.getResources().getDisplayMetrics().heightPixels, activity.GetScreenHeight() );
		assertEquals( "en", activity.GetLanguageCode() );
		assertEquals( "Zombies Free", activity.getStringResourceByName( "app_name", "x" ) );
		// An unknown resource name falls back to the default that was passed.
		assertEquals( "x", activity.getStringResourceByName( "no_such_name", "x" ) );
	}

	@Test
	public void UrlsToastsAndMail()
	{
		activity.OpenURL( "http://example.invalid/a" );
		// Both OpenURL forms start an intent carrying the URL as its data, checked in call order
		// after Host.Step().
		activity.OpenURL( "http://example.invalid/b", 7 );
		activity.SendEmail( "Subject", "Body", "a@b.invalid" );
		Host.Step();
		assertEquals( "http://example.invalid/a", Host.started.get( 0 ).getDataString() );
		assertEquals( "http://example.invalid/b", Host.started.get( 1 ).getDataString() );
		// The mail goes through a chooser, so the message intent is the chooser's EXTRA_INTENT.
		Intent mail = Host.started.get( 2 ).getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( Intent.ACTION_CHOOSER, Host.started.get( 2 ).getAction() );
		assertEquals( "message/rfc822", mail.getType() );
		assertEquals( "Subject", mail.getStringExtra( Intent.EXTRA_SUBJECT ) );
		activity.ToastMessage( "short", false );
		assertTrue( ShadowToast.showedToast( "short" ) );
		activity.ToastMessage( "long", true );
		assertEquals( android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration() );
	}

	@Test
	public void PackageQueries()
	{
		assertTrue( activity.Package_CheckPermission( "android.permission.INTERNET" ) );
		// The app is expected to declare INTERNET but not CAMERA.
		assertFalse( activity.Package_CheckPermission( "android.permission.CAMERA" ) );
		assertNull( activity.Package_GetMetaData( "key" ) );
		Bundle meta = new Bundle();
		meta.putString( "key", "value" );
		// The meta-data is set only after the first check, so the earlier null shows that the key
		// was absent.
		shadowOf( activity.getPackageManager() ).getInternalMutablePackageInfo( activity.getPackageName() ).applicationInfo.metaData = meta;
		assertEquals( "value", activity.Package_GetMetaData( "key" ) );
		assertTrue( activity.Package_IsActivityDeclared( TwitterActivity.class.getName() ) );
		// Only the fully qualified class name matches; a relative name with a leading dot does
		// not.
		assertFalse( activity.Package_IsActivityDeclared( ".TwitterActivity" ) );
	}

	@Test
	public void Folders()
	{
		assertEquals( activity.getFilesDir().getAbsolutePath(), activity.RZFile_GetFilesDir() );
		assertEquals( activity.getCacheDir().getAbsolutePath(), activity.RZFile_GetCacheDir() );
		assertEquals( activity.getExternalCacheDir().getAbsolutePath(), activity.RZFile_GetExternalCacheDir() );
		assertEquals( activity.getPackageResourcePath(), activity.RZFile_AppRootFolder( 0 ) );
		// Folder kind 1 gives an empty string, and kind 2 gives a path ending in DataDroid.zip.
		assertEquals( "", activity.RZFile_AppRootFolder( 1 ) );
		assertTrue( activity.RZFile_AppRootFolder( 2 ).endsWith( "/DataDroid.zip" ) );
	}

	@Test
	public void AlarmsAndNotifications()
	{
		AlarmManager alarms = (AlarmManager)activity.getSystemService( Context.ALARM_SERVICE );
		activity.SetAlarm( activity, ZombiesFree.class, "daily", 1000L );
		assertEquals( 1000L, shadowOf( alarms ).peekNextScheduledAlarm().triggerAtTime );
		// The alarm intent's action is the package name, then ".", then the tag passed, "daily"
		// here.
		assertEquals( activity.getPackageName() + ".daily", shadowOf( shadowOf( alarms ).peekNextScheduledAlarm().operation ).getSavedIntent().getAction() );
		activity.SetAlarm( activity, new Intent( activity, ZombiesFree.class ), 2000L );
		assertEquals( 2, shadowOf( alarms ).getScheduledAlarms().size() );
		// Cancelling by class alone removes only the untagged 2000 ms alarm and leaves the tagged
		// 1000 ms one.
		activity.CancelAlarm( activity, ZombiesFree.class );
		assertEquals( 1, shadowOf( alarms ).getScheduledAlarms().size() );
		assertEquals( 1000L, shadowOf( alarms ).peekNextScheduledAlarm().triggerAtTime );
		activity.CancelAlarm( activity, ZombiesFree.class, "daily" );
		assertTrue( shadowOf( alarms ).getScheduledAlarms().isEmpty() );
		// The manager's shadow is queried by notification ID 5.
		RazorNativeActivity.ShowNotification( activity, ZombiesFree.class, 5, "Title", "Text", android.R.drawable.ic_dialog_info );
		NotificationManager manager = (NotificationManager)activity.getSystemService( Context.NOTIFICATION_SERVICE );
		assertEquals( "Title", shadowOf( shadowOf( manager ).getNotification( 5 ) ).getContentTitle() );
		assertEquals( "Text", shadowOf( shadowOf( manager ).getNotification( 5 ) ).getContentText() );
	}

	private static void assertAlert( String title, String message )
	{
		// Checks only the latest alert, so each call must directly follow the popup it verifies.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( alert.isShowing() );
		assertEquals( title, shadowOf( alert ).getTitle().toString() );
		assertEquals( message, shadowOf( alert ).getMessage().toString() );
	}
}
