// Stand-in for Amazon's in-app purchasing product data response.
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

public final class ProductDataResponse
{
	/**
	 * Amazon's SDK also has NOT_SUPPORTED here; this stub has only two statuses.
	 */
	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus status;
	private final Map<String, Product> productData;
	private final Set<String> unavailableSkus;

	public ProductDataResponse( RequestStatus theStatus, Map<String, Product> theProductData, Set<String> theUnavailableSkus )
	{
		status = theStatus;
		productData = theProductData;
		unavailableSkus = theUnavailableSkus;
	}

	public RequestStatus getRequestStatus()
	{
		return status;
	}

	public Map<String, Product> getProductData()
	{
		return productData;
	}

	public Set<String> getUnavailableSkus()
	{
		return unavailableSkus;
	}
}
