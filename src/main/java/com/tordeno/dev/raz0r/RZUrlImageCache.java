package com.tordeno.dev.raz0r;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales images into PNG files in a cache folder, and keeps for each key its URL and the path of
 * its file in the app's preferences, so the record outlives a restart.
 */
public class RZUrlImageCache
{
	private static SharedPreferences Record( Context context )
	{
		return context.getSharedPreferences( "RZUrlImageCache", Context.MODE_PRIVATE );
	}

	/**
	 * With makeSquare, the image is first cropped to its centred square. False when the bytes are
	 * not an image or the file cannot be written.
	 */
	public static boolean resizeAndStoreImage( Context context, byte[] bytes, int targetWidth, int targetHeight, boolean makeSquare, String key, String imageUrl, String cacheFolder, String cacheFileName )
	{
		Bitmap image = BitmapFactory.decodeByteArray( bytes, 0, bytes.length );
		if( image == null )
		{
			RazorNativeActivity.Debug( "RZUrlImageCache: %s is not an image", imageUrl );
			return false;
		}
		if( makeSquare )
		{
			int side = Math.min( image.getWidth(), image.getHeight() );
			image = Bitmap.createBitmap( image, ( image.getWidth() - side ) / 2, ( image.getHeight() - side ) / 2, side, side );
		}
		image = Bitmap.createScaledBitmap( image, targetWidth, targetHeight, true );
		File file = new File( cacheFolder, cacheFileName );
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream( file );
			image.compress( Bitmap.CompressFormat.PNG, 100, out );
			out.close();
		}
		catch( Exception e )
		{
			RazorNativeActivity.Debug( "RZUrlImageCache: cannot write %s: %s", file, e );
			return false;
		}
		finally
		{
			URLDownloader.Close( out );
		}
		Record( context ).edit().putString( "url." + key, imageUrl ).putString( "file." + key, file.getPath() ).commit();
		return true;
	}

	public static String lookupUrl( Context context, String key )
	{
		return Record( context ).getString( "url." + key, null );
	}

	public static String lookupFilename( Context context, String key )
	{
		return Record( context ).getString( "file." + key, null );
	}

	public static void removeEntryForKey( Context context, String key )
	{
		String file = lookupFilename( context, key );
		if( file != null )
		{
			new File( file ).delete();
		}
		Record( context ).edit().remove( "url." + key ).remove( "file." + key ).commit();
	}
}
