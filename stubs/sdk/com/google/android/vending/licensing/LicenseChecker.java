// Stand-in for the licence library's checker and its licence server, which always refuses.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	public LicenseChecker( Context context, ServerManagedPolicy policy, String encodedPublicKey )
	{
	}

	public synchronized void checkAccess( LicenseCheckerCallback callback )
	{
		callback.dontAllow( ServerManagedPolicy.NOT_LICENSED );
	}

	public synchronized void onDestroy()
	{
	}
}
