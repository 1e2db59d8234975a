// Stand-in for the native engine's Twitter client: the user name and password callback is recorded and printed.
package engine;

import com.tordeno.dev.raz0r.TwitterController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( value = TwitterController.class, isInAndroidSdk = false )
public class ShadowTwitterController
{
	@Implementation protected static void RZTwitter_UsernamePasswordResult( long twitterObject, String username, String password ) { Engine.Call( "RZTwitter_UsernamePasswordResult", twitterObject, username, password ); }
}
