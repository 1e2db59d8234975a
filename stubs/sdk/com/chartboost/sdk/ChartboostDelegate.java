// Stand-in for the Chartboost SDK's delegate: the callbacks the SDK makes, each doing nothing unless overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate
{
	public void didCacheInterstitial( String location ) {}
	public void didFailToLoadInterstitial( String location, CBError.CBImpressionError error ) {}
	public void didCloseInterstitial( String location ) {}
	public void didDismissInterstitial( String location ) {}
	public void didCacheRewardedVideo( String location ) {}
	public void didFailToLoadRewardedVideo( String location, CBError.CBImpressionError error ) {}
	public void didCloseRewardedVideo( String location ) {}
	public void didDismissRewardedVideo( String location ) {}
	public boolean shouldDisplayRewardedVideo( String location ) { return true; }
}
