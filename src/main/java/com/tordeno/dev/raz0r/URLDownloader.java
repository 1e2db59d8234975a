package com.tordeno.dev.raz0r;

import android.os.AsyncTask;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a URL into a file in the background. getState answers STATE_IDLE (0) before the
 * first download, STATE_BUSY (1) while one runs, STATE_DONE (2) once the file is written and
 * STATE_FAILED (3) when the download failed.
 */
public class URLDownloader
{
	public static final int STATE_IDLE   = 0;
	public static final int STATE_BUSY   = 1;
	public static final int STATE_DONE   = 2;
	public static final int STATE_FAILED = 3;

	private volatile int state = STATE_IDLE;

	public void downloadFileFromURL( final String url, final String savePath )
	{
		state = STATE_BUSY;
		AsyncTask.THREAD_POOL_EXECUTOR.execute( new Runnable()
		{
			public void run()
			{
				state = Save( url, savePath ) ? STATE_DONE : STATE_FAILED;
			}
		} );
	}

	public int getState()
	{
		return state;
	}

	public boolean isBusy()
	{
		return state == STATE_BUSY;
	}

	/**
	 * Blocks until the URL is saved in the file; false when the download failed.
	 */
	static boolean Save( String url, String savePath )
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new URL( url ).openStream();
			out = new FileOutputStream( savePath );
			byte[] buffer = new byte[ 8192 ];
			int length;
			while( ( length = in.read( buffer ) ) != -1 )
			{
				out.write( buffer, 0, length );
			}
			out.close();
			RazorNativeActivity.Debug( "Downloaded %s to %s", url, savePath );
			return true;
		}
		catch( Exception e )
		{
			RazorNativeActivity.Debug( "Download of %s failed: %s", url, e );
			return false;
		}
		finally
		{
			Close( in );
			Close( out );
		}
	}

	/**
	 * Closes a stream that may be null or already closed, ignoring a failure.
	 */
	static void Close( Closeable stream )
	{
		try
		{
			if( stream != null )
			{
				stream.close();
			}
		}
		catch( Exception e )
		{
		}
	}
}
