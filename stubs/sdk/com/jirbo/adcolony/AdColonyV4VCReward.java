// Stand-in for the AdColony SDK's reward for a video watched through.
package com.jirbo.adcolony;

public class AdColonyV4VCReward
{
	private final String what;

	AdColonyV4VCReward( String what )
	{
		this.what = what;
	}

	public String toString()
	{
		return "reward " + what;
	}
}
