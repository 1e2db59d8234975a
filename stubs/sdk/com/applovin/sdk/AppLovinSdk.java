// Stand-in for the AppLovin SDK: hands out its ad service.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk
{
	private final AppLovinAdService adService = new AppLovinAdService();

	public static AppLovinSdk getInstance( Context context )
	{
		return new AppLovinSdk();
	}

	public AppLovinAdService getAdService()
	{
		return adService;
	}
}
