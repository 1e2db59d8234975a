// Stand-in for Amazon's in-app purchasing user data: the user's id and marketplace.
package com.amazon.device.iap.model;

public final class UserData
{
	private final String userId;
	private final String marketplace;

	public UserData( String theUserId, String theMarketplace )
	{
		userId = theUserId;
		marketplace = theMarketplace;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getMarketplace()
	{
		return marketplace;
	}
}
