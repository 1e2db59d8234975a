// Stand-in for the AppLovin SDK's ad: what kind of ad was fetched.
package com.applovin.sdk;

public class AppLovinAd
{
	private final String kind;

	public AppLovinAd( String kind )
	{
		this.kind = kind;
	}

	public String toString()
	{
		return "AppLovinAd " + kind;
	}
}
