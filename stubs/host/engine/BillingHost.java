// Stand-in for the devices' app stores: binds the Play Store's billing service and fills both stores' catalogues.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.android.vending.billing.InAppBillingService;

public class BillingHost
{
	/** The Play Store's billing service of the latest Start. */
	public static InAppBillingService google;

	public static void Start( Application app )
	{
		google = new InAppBillingService( app );
		shadowOf( app ).setComponentNameAndServiceForBindServiceForIntent( new Intent( "com.android.vending.billing.InAppBillingService.BIND" ), new ComponentName( "com.android.vending", "com.android.vending.billing.InAppBillingService" ), google );
		PurchasingService.catalogue.clear();
		PurchasingService.paid.clear();
		Product( "coins_small", "$0.99" );
		Product( "coins_large", "$4.99" );
	}

	/** Puts a product with its price in both stores' catalogues: BillingHost.Product sku price */
	public static void Product( String sku, String price )
	{
		google.catalogue.put( sku, price );
		PurchasingService.catalogue.put( sku, price );
	}
}
