// Stand-in for the AdColony SDK's ad: how its last attempt ended.
package com.jirbo.adcolony;

public class AdColonyAd
{
	boolean shown, canceled;

	public boolean shown()
	{
		return shown;
	}

	public boolean canceled()
	{
		return canceled;
	}
}
