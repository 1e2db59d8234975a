// Stand-in for Amazon's in-app purchasing product: its sku and price.
package com.amazon.device.iap.model;

public final class Product
{
	private final String sku;
	private final String price;

	public Product( String theSku, String thePrice )
	{
		sku = theSku;
		price = thePrice;
	}

	public String getSku()
	{
		return sku;
	}

	public String getPrice()
	{
		return price;
	}
}
