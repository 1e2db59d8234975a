// Stand-in for Amazon's in-app purchasing purchase response.
package com.amazon.device.iap.model;

public final class PurchaseResponse
{
	public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

	private final RequestId requestId;
	private final UserData userData;
	private final RequestStatus status;
	private final Receipt receipt;

	public PurchaseResponse( RequestId theRequestId, UserData theUserData, RequestStatus theStatus, Receipt theReceipt )
	{
		requestId = theRequestId;
		userData = theUserData;
		status = theStatus;
		receipt = theReceipt;
	}

	public RequestId getRequestId()
	{
		return requestId;
	}

	public UserData getUserData()
	{
		return userData;
	}

	public RequestStatus getRequestStatus()
	{
		return status;
	}

	public Receipt getReceipt()
	{
		return receipt;
	}
}
