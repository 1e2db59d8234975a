// Stand-in for Amazon's in-app purchasing user data response.
package com.amazon.device.iap.model;

/**
 * This stub, unlike Amazon's class, has no getRequestId.
 */
public final class UserDataResponse
{
	public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

	private final RequestStatus status;
	private final UserData userData;

	public UserDataResponse( RequestStatus theStatus, UserData theUserData )
	{
		status = theStatus;
		userData = theUserData;
	}

	public RequestStatus getRequestStatus()
	{
		return status;
	}

	public UserData getUserData()
	{
		return userData;
	}
}
