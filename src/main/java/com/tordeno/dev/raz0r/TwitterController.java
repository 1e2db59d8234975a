/*
 * Gathers Twitter credentials from the user through a two-field dialog, and keeps the OAuth token
 * key and secret in GamePrefs. getUsernamePassword only schedules the dialog and returns at once.
 * The entered values reach the engine later, through the native result callback.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Helpers for the engine's own Twitter client: asks for a user name and password, and keeps the
 * OAuth token key and secret in GamePrefs.
 */
public class TwitterController
{
	private static final String PREF_TOKEN_KEY = "RZTwitter.oauthTokenKey";
	private static final String PREF_TOKEN_SECRET = "RZTwitter.oauthTokenSecret";

	/** Hands the entered user name and password to the engine's Twitter object; both empty when cancelled. */
	public static final native void RZTwitter_UsernamePasswordResult( long theRZTwitterObject, String username, String password );

	public static boolean getUsernamePassword( final Activity activity, final long theRZTwitterObject )
	{
		// A finishing activity cannot host the dialog, so the caller gets false and no callback
		// follows.
		if( activity.isFinishing() )
		{
			return false;
		}
		// The views and the dialog are built on the UI thread, so this method can be called from
		// another thread.
		activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
				final EditText username = new EditText( activity );
				username.setHint( "User name" );
				final EditText password = new EditText( activity );
				password.setHint( "Password" );
				password.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
				LinearLayout layout = new LinearLayout( activity );
				layout.setOrientation( LinearLayout.VERTICAL );
				layout.addView( username );
				layout.addView( password );

				AlertDialog.Builder builder = new AlertDialog.Builder( activity );
				builder.setTitle( "Twitter" );
				builder.setView( layout );
				// The dialog is not cancelable, so only OK or Cancel closes it, and each of them
				// sends exactly one result.
				builder.setCancelable( false );
				builder.setPositiveButton( "OK", new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int which )
					{
						RZTwitter_UsernamePasswordResult( theRZTwitterObject, username.getText().toString(), password.getText().toString() );
					}
				} );
				builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int which )
					{
						RZTwitter_UsernamePasswordResult( theRZTwitterObject, "", "" );
					}
				} );
				builder.show();
			}
		} );
		// True means the dialog was scheduled, not that the user has answered.
		return true;
	}

	public static String getOAuthTokenKey( Context context )
	{
		// Gives "" when no key was ever stored.
		return new GamePrefs( context ).ReadString( PREF_TOKEN_KEY, "" );
	}

	public static String getOAuthTokenSecret( Context context )
	{
		return new GamePrefs( context ).ReadString( PREF_TOKEN_SECRET, "" );
	}

	public static boolean setOAuthTokenKey( Context context, String tokenKey )
	{
		return Store( context, PREF_TOKEN_KEY, tokenKey );
	}

	public static boolean setOAuthTokenSecret( Context context, String tokenSecret )
	{
		return Store( context, PREF_TOKEN_SECRET, tokenSecret );
	}

	private static boolean Store( Context context, String name, String value )
	{
		GamePrefs prefs = new GamePrefs( context );
		prefs.Write( name, value );
		// Reads the value back after the committed write: storing "abc" answers true only if "abc"
		// is read back.
		return value.equals( prefs.ReadString( name, null ) );
	}
}
