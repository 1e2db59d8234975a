// Stand-in for the Facebook SDK's Session: a sign-in to one app whose login screen is started for a result and answers through onActivityResult.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session
{
	public static final int LOGIN_REQUEST_CODE = 64206;
	private static final String SAVED = "com.facebook.Session";

	public interface StatusCallback
	{
		void call( Session session, Exception exception );
	}

	private final String applicationId;
	private final ArrayList<String> permissions = new ArrayList<String>();
	private final ArrayList<String> asked = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private boolean opened = false;

	public Session( String theApplicationId )
	{
		applicationId = theApplicationId;
	}

	public String getApplicationId()
	{
		return applicationId;
	}

	public boolean isOpened()
	{
		return opened;
	}

	public List<String> getPermissions()
	{
		return new ArrayList<String>( permissions );
	}

	public void addCallback( StatusCallback callback )
	{
		if( !callbacks.contains( callback ) )
		{
			callbacks.add( callback );
		}
	}

	public void removeCallback( StatusCallback callback )
	{
		callbacks.remove( callback );
	}

	/**
	 * Takes the activity and a permission list directly, where the real SDK takes a
	 * Session.OpenRequest.
	 */
	public void openForRead( Activity activity, List<String> readPermissions )
	{
		Ask( activity, readPermissions );
	}

	public void requestNewPublishPermissions( Activity activity, List<String> publishPermissions )
	{
		Ask( activity, publishPermissions );
	}

	private void Ask( Activity activity, List<String> wanted )
	{
		asked.clear();
		asked.addAll( wanted );
		// Starts an activity for a plain com.facebook.LOGIN intent instead of the SDK's own login
		// activity or the Facebook app.
		activity.startActivityForResult( new Intent( "com.facebook.LOGIN" ).putExtra( "app_id", applicationId ).putStringArrayListExtra( "permissions", asked ), LOGIN_REQUEST_CODE );
	}

	/** The login screen's answer: RESULT_OK grants what was asked, anything else refuses it. */
	public boolean onActivityResult( Activity activity, int requestCode, int resultCode, Intent data )
	{
		if( requestCode != LOGIN_REQUEST_CODE || asked.isEmpty() )
		{
			return false;
		}
		Exception error = null;
		if( resultCode == Activity.RESULT_OK )
		{
			permissions.removeAll( asked );
			permissions.addAll( asked );
			opened = true;
		}
		else
		{
			error = new FacebookException( "Log in attempt aborted." );
		}
		asked.clear();
		Changed( error );
		return true;
	}

	public void closeAndClearTokenInformation()
	{
		opened = false;
		permissions.clear();
		Changed( null );
	}

	private void Changed( Exception error )
	{
		for( StatusCallback callback : new ArrayList<StatusCallback>( callbacks ) )
		{
			callback.call( this, error );
		}
	}

	public static void saveSession( Session session, Bundle bundle )
	{
		Bundle saved = new Bundle();
		saved.putString( "applicationId", session.applicationId );
		saved.putBoolean( "opened", session.opened );
		saved.putStringArrayList( "permissions", session.permissions );
		bundle.putBundle( SAVED, saved );
	}

	public static Session restoreSession( Bundle bundle )
	{
		Bundle saved = bundle.getBundle( SAVED );
		if( saved == null )
		{
			return null;
		}
		Session session = new Session( saved.getString( "applicationId" ) );
		session.opened = saved.getBoolean( "opened" );
		session.permissions.addAll( saved.getStringArrayList( "permissions" ) );
		return session;
	}
}
