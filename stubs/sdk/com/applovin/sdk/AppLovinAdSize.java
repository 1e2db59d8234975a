// Stand-in for the AppLovin SDK's ad sizes.
package com.applovin.sdk;

public class AppLovinAdSize
{
	public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize( "INTERSTITIAL" );

	private final String label;

	private AppLovinAdSize( String label )
	{
		this.label = label;
	}

	public String toString()
	{
		return label;
	}
}
