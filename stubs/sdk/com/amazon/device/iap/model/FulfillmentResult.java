// Stand-in for Amazon's in-app purchasing fulfilment result.
package com.amazon.device.iap.model;

public enum FulfillmentResult
{
	FULFILLED, UNAVAILABLE
}
