// Stand-in for the native engine's side of RZCachedUrlImage: the request's outcome is recorded and printed.
package engine;

import com.tordeno.dev.raz0r.RZCachedUrlImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( value = RZCachedUrlImage.class, isInAndroidSdk = false )
public class ShadowRZCachedUrlImage
{
	@Implementation
	protected static void RZ_CachedUrlImage_RequestResult( long imageCacheObject, boolean success )
	{
		Engine.Call( "RZ_CachedUrlImage_RequestResult", imageCacheObject, success );
	}
}
