// Stand-in for Amazon's in-app purchasing receipt: its id and sku.
package com.amazon.device.iap.model;

public final class Receipt
{
	private final String receiptId;
	private final String sku;

	public Receipt( String theReceiptId, String theSku )
	{
		receiptId = theReceiptId;
		sku = theSku;
	}

	public String getReceiptId()
	{
		return receiptId;
	}

	public String getSku()
	{
		return sku;
	}
}
