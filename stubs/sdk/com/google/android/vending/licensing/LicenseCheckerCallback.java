// Stand-in for the licence library's callback: the three answers of a licence check.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback
{
	void allow( int reason );

	void dontAllow( int reason );

	void applicationError( int errorCode );
}
