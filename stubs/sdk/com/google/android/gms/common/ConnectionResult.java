// Stand-in for Play services' ConnectionResult: a failed connection and the screen that may resolve it.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult
{
	private final int code;
	private final PendingIntent resolution;

	public ConnectionResult( int code, PendingIntent resolution )
	{
		this.code = code;
		this.resolution = resolution;
	}

	public boolean hasResolution()
	{
		return resolution != null;
	}

	/**
	 * With no resolution this throws a NullPointerException, where Play services returns without
	 * starting anything.
	 */
	public void startResolutionForResult( Activity activity, int requestCode ) throws IntentSender.SendIntentException
	{
		activity.startIntentSenderForResult( resolution.getIntentSender(), requestCode, null, 0, 0, 0 );
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{code=" + code + ", resolution=" + resolution + "}";
	}
}
