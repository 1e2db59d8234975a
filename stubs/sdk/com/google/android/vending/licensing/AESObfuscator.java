// Stand-in for the licence library's obfuscator of cached licence answers; the refusing server leaves nothing to cache.
package com.google.android.vending.licensing;

public class AESObfuscator
{
	public AESObfuscator( byte[] salt, String applicationId, String deviceId )
	{
	}
}
