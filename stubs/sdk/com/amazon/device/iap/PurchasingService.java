// Stand-in for Amazon's in-app purchasing service and its store: answers each request on the main thread from the store's list in memory.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchasingService
{
	/** The store's list: sku -> price. */
	public static final Map<String, String> catalogue = new LinkedHashMap<String, String>();

	/** Skus the user has paid for and the app has not fulfilled yet; only tests add to it. */
	public static final Set<String> paid = new LinkedHashSet<String>();

	private static final Map<String, String> receipts = new HashMap<String, String>();	// receipt id -> sku
	private static final UserData user = new UserData( "amazon-user", "US" );
	private static PurchasingListener listener;
	private static int issued = 0;
	private static Handler main;

	public static void registerListener( Context context, PurchasingListener theListener )
	{
		listener = theListener;
		main = new Handler( context.getMainLooper() );
	}

	public static RequestId getUserData()
	{
		main.post( () -> listener.onUserDataResponse( new UserDataResponse( UserDataResponse.RequestStatus.SUCCESSFUL, user ) ) );
		return new RequestId();
	}

	public static RequestId getProductData( Set<String> skus )
	{
		final Map<String, Product> products = new HashMap<String, Product>();
		final Set<String> unavailable = new HashSet<String>();
		for( String sku : skus )
		{
			if( catalogue.containsKey( sku ) )
			{
				products.put( sku, new Product( sku, catalogue.get( sku ) ) );
			}
			else
			{
				unavailable.add( sku );
			}
		}
		main.post( () -> listener.onProductDataResponse( new ProductDataResponse( ProductDataResponse.RequestStatus.SUCCESSFUL, products, unavailable ) ) );
		return new RequestId();
	}

	public static RequestId purchase( String sku )
	{
		final RequestId id = new RequestId();
		// No purchase screen is shown, unlike Amazon's: a sku in paid succeeds, one only in the
		// catalogue fails, and an unknown one is INVALID_SKU; a receipt is issued whatever the
		// status.
		final PurchaseResponse.RequestStatus status = paid.contains( sku ) ? PurchaseResponse.RequestStatus.SUCCESSFUL : catalogue.containsKey( sku ) ? PurchaseResponse.RequestStatus.FAILED : PurchaseResponse.RequestStatus.INVALID_SKU;
		final Receipt receipt = Issue( sku );
		main.post( () -> listener.onPurchaseResponse( new PurchaseResponse( id, user, status, receipt ) ) );
		return id;
	}

	/**
	 * The reset flag is ignored: each call lists every sku still in paid, with fresh receipts, and
	 * says there is no more.
	 */
	public static RequestId getPurchaseUpdates( boolean reset )
	{
		main.post( () ->
		{
			List<Receipt> updates = new ArrayList<Receipt>();
			for( String sku : paid )
			{
				updates.add( Issue( sku ) );
			}
			listener.onPurchaseUpdatesResponse( new PurchaseUpdatesResponse( PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, updates, false ) );
		} );
		return new RequestId();
	}

	public static void notifyFulfillment( String receiptId, FulfillmentResult result )
	{
		String sku = receipts.remove( receiptId );
		if( result == FulfillmentResult.FULFILLED )
		{
			paid.remove( sku );
		}
	}

	private static Receipt Issue( String sku )
	{
		Receipt receipt = new Receipt( "receipt-" + ( ++issued ), sku );
		receipts.put( receipt.getReceiptId(), sku );
		return receipt;
	}
}
