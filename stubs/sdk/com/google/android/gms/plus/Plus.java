// Stand-in for Google+'s Plus: the account API, which signs the player out of the stand-in client.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Plus
{
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final Account AccountApi = new Account();

	public static class Account
	{
		/** The stand-in client has no account choice: the next connect signs in the same player. */
		public void clearDefaultAccount( GoogleApiClient client )
		{
		}

		public PendingResult<Status> revokeAccessAndDisconnect( GoogleApiClient client )
		{
			client.disconnect();
			return new PendingResult<Status>( new Status( 0 ) );
		}
	}
}
