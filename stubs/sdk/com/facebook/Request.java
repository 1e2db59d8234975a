// Stand-in for the Facebook SDK's Request: a Graph API call that Server answers, handed to its callback on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Request
{
	public interface Callback
	{
		void onCompleted( Response response );
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request( Session theSession, String theGraphPath, Bundle theParameters, HttpMethod theHttpMethod, Callback theCallback )
	{
		session = theSession;
		graphPath = theGraphPath;
		parameters = theParameters != null ? theParameters : new Bundle();
		httpMethod = theHttpMethod;
		callback = theCallback;
	}

	/**
	 * Returns nothing and builds the answer from memory on the main thread, where the real SDK
	 * sends the request over the network and returns a RequestAsyncTask.
	 */
	public void executeAsync()
	{
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			public void run()
			{
				Response response;
				try
				{
					response = new Response( Server.Answer( session, graphPath, parameters, httpMethod ), null );
				}
				catch( FacebookException e )
				{
					response = new Response( null, e );
				}
				callback.onCompleted( response );
			}
		} );
	}
}
