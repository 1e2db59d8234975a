// Stand-in for the licence library's policy that follows the licence server's answers.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy
{
	/** The licence server's answer that the app is not licensed. */
	public static final int NOT_LICENSED = 0x0231;

	public ServerManagedPolicy( Context context, AESObfuscator obfuscator )
	{
	}
}
