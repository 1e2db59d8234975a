// Stand-in for the native engine's side of ZombiesFree: its native callback is recorded and printed.
package engine;

import com.tordeno.dev.zombies.free.ZombiesFree;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( value = ZombiesFree.class, isInAndroidSdk = false )
public class ShadowZombiesFree extends ShadowRazorNativeActivity
{
	@Implementation protected static void Twitter_UpdateStatusResult( boolean ok ) { Engine.Call( "Twitter_UpdateStatusResult", ok ); }
}
