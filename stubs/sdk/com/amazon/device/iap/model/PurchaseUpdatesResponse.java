// Stand-in for Amazon's in-app purchasing purchase updates response.
package com.amazon.device.iap.model;

import java.util.List;

/**
 * Unlike Amazon's class, this stub has no request id or user data.
 */
public final class PurchaseUpdatesResponse
{
	public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

	private final RequestStatus status;
	private final List<Receipt> receipts;
	private final boolean more;

	public PurchaseUpdatesResponse( RequestStatus theStatus, List<Receipt> theReceipts, boolean hasMore )
	{
		status = theStatus;
		receipts = theReceipts;
		more = hasMore;
	}

	public RequestStatus getRequestStatus()
	{
		return status;
	}

	public List<Receipt> getReceipts()
	{
		return receipts;
	}

	public boolean hasMore()
	{
		return more;
	}
}
