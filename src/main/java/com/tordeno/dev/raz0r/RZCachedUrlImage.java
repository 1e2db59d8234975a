package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Downloads images for the engine into its cache, and keeps for each key the image's path and the
 * engine's extra data in the app's preferences.
 */
public class RZCachedUrlImage
{
	private static SharedPreferences Record( Context context )
	{
		return context.getSharedPreferences( "RZCachedUrlImage", Context.MODE_PRIVATE );
	}

	/**
	 * Downloads in the background; on success records the key, then tells the engine the outcome
	 * on the UI thread.
	 */
	public static void requestImage( final long imageCacheObject, final Activity activity, final String sourceUrl, final String cachePath, final String key, final String extraData )
	{
		AsyncTask.THREAD_POOL_EXECUTOR.execute( new Runnable()
		{
			public void run()
			{
				final boolean success = URLDownloader.Save( sourceUrl, cachePath );
				if( success )
				{
					Record( activity ).edit().putString( "path." + key, cachePath ).putString( "data." + key, extraData ).commit();
				}
				activity.runOnUiThread( new Runnable()
				{
					public void run()
					{
						RZ_CachedUrlImage_RequestResult( imageCacheObject, success );
					}
				} );
			}
		} );
	}

	public static String getImagePath( Context context, String key )
	{
		return Record( context ).getString( "path." + key, null );
	}

	public static String getUserData( Context context, String key )
	{
		return Record( context ).getString( "data." + key, null );
	}

	// Native Call Backs
	protected static final native void RZ_CachedUrlImage_RequestResult( long imageCacheObject, boolean success );
}
