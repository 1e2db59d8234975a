// Stand-in for Play services' GoogleApiClient: connects at once (on the main thread), or fails while offline, and tells its callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected( Bundle connectionHint );
		void onConnectionSuspended( int cause );
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed( ConnectionResult result );
	}

	public static class Builder
	{
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder( Context context )
		{
		}

		public Builder addConnectionCallbacks( ConnectionCallbacks callbacks )
		{
			// Keeps only the last callbacks given, where Play services registers each one added.
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener( OnConnectionFailedListener listener )
		{
			client.failed = listener;
			return this;
		}

		/**
		 * The API and the scope are ignored here; Play services adds them to what the client
		 * connects to.
		 */
		public Builder addApi( Object api )
		{
			return this;
		}

		public Builder addScope( Object scope )
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return client;
		}
	}

	/** While set, connections fail as with no network: a failure without a resolution. */
	public static boolean offline = false;

	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failed;
	private boolean connecting, connected;

	public void connect()
	{
		if( connected || connecting )
		{
			return;
		}
		connecting = true;
		new Handler( Looper.getMainLooper() ).post( () ->
		{
			if( connecting && offline )
			{
				connecting = false;
				failed.onConnectionFailed( new ConnectionResult( 7, null ) );
			}
			else if( connecting )
			{
				connecting = false;
				connected = true;
				callbacks.onConnected( null );
			}
		} );
	}

	public void reconnect()
	{
		disconnect();
		connect();
	}

	public void disconnect()
	{
		connecting = connected = false;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public boolean isConnecting()
	{
		return connecting;
	}
}
