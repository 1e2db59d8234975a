// Stand-in for the platform's check of implicit service intents: as on Android, only apps that target API 21 or later are refused.
package engine;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;

@Implements( className = "android.app.ContextImpl", isInAndroidSdk = false )
public class ShadowContextImpl extends org.robolectric.shadows.ShadowContextImpl
{
	@Override
	protected void validateServiceIntent( Intent service )
	{
		if( RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP )
		{
			super.validateServiceIntent( service );
		}
	}
}
