package com.tordeno.dev.raz0r;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
		try( InputStream in = new URL( url ).openStream() )
		{
			Files.copy( in, new File( savePath ).toPath(), StandardCopyOption.REPLACE_EXISTING );
			RazorNativeActivity.Debug( "Downloaded %s to %s", url, savePath );
			return true;
		}
		catch( Exception e )
		{
			RazorNativeActivity.Debug( "Download of %s failed: %s", url, e );
			return false;
		}
	}
}
