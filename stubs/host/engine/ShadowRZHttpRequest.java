// Stand-in for the native engine's side of RZHttpRequest: the request's result is recorded and printed.
package engine;

import com.tordeno.dev.raz0r.RZHttpRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( value = RZHttpRequest.class, isInAndroidSdk = false )
public class ShadowRZHttpRequest
{
	@Implementation
	protected static void RZ_HttpRequest_RequestResult( long requestObject, int statusCode, byte[] body, int bodyLength )
	{
		Engine.Call( "RZ_HttpRequest_RequestResult", requestObject, statusCode, body == null ? null : new String( body ), bodyLength );
	}
}
