// Stand-in for the Play Store's billing service: the store's catalogue and purchases in memory; a buy is paid only when a test says so.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub
{
	/** The store's catalogue: sku -> price. */
	public final Map<String, String> catalogue = new LinkedHashMap<String, String>();

	/** Skus whose next buy the user pays for; only tests add to it. */
	public final Set<String> paid = new HashSet<String>();

	/** When set, each call fails as when the store's process has died. */
	public boolean dead = false;

	private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();	// purchase token -> purchase data
	private final Context context;
	private int orders = 0;

	public InAppBillingService( Context theContext )
	{
		context = theContext;
	}

	private Bundle Answer( int code ) throws RemoteException
	{
		if( dead )
		{
			throw new DeadObjectException();
		}
		Bundle answer = new Bundle();
		answer.putInt( "RESPONSE_CODE", code );
		return answer;
	}

	public Bundle getSkuDetails( int apiVersion, String packageName, String type, Bundle skusBundle ) throws RemoteException
	{
		ArrayList<String> details = new ArrayList<String>();
		for( String sku : skusBundle.getStringArrayList( "ITEM_ID_LIST" ) )
		{
			if( catalogue.containsKey( sku ) )
			{
				details.add( new JSONObject( Map.of( "productId", sku, "type", type, "price", catalogue.get( sku ) ) ).toString() );
			}
		}
		Bundle answer = Answer( 0 );
		answer.putStringArrayList( "DETAILS_LIST", details );
		return answer;
	}

	public Bundle getBuyIntent( int apiVersion, String packageName, String sku, String type, String developerPayload ) throws RemoteException
	{
		Answer( 0 );
		for( JSONObject purchase : owned.values() )
		{
			if( sku.equals( purchase.optString( "productId" ) ) )
			{
				return Answer( 7 );
			}
		}
		if( !catalogue.containsKey( sku ) )
		{
			return Answer( 4 );
		}
		// Unlike the Play Store, which shows a buy screen, a sku not in paid answers 1 (user
		// canceled) at once, and a paid one is owned as soon as the intent is made.
		if( !paid.remove( sku ) )
		{
			return Answer( 1 );
		}
		String token = packageName + ".token." + ( ++orders );
		JSONObject purchase = new JSONObject( Map.of( "packageName", packageName, "productId", sku, "purchaseToken", token ) );
		owned.put( token, purchase );
		Intent result = new Intent( "com.android.vending.billing.PURCHASE" ).putExtra( "RESPONSE_CODE", 0 ).putExtra( "INAPP_PURCHASE_DATA", purchase.toString() ).putExtra( "INAPP_DATA_SIGNATURE", "" );
		Bundle answer = Answer( 0 );
		answer.putParcelable( "BUY_INTENT", PendingIntent.getActivity( context, orders, result, PendingIntent.FLAG_IMMUTABLE ) );
		return answer;
	}

	/**
	 * The type and continuation token are ignored: every owned purchase comes back in one page,
	 * each with an empty signature.
	 */
	public Bundle getPurchases( int apiVersion, String packageName, String type, String continuationToken ) throws RemoteException
	{
		Bundle answer = Answer( 0 );
		ArrayList<String> purchases = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for( JSONObject purchase : owned.values() )
		{
			purchases.add( purchase.toString() );
			signatures.add( "" );
		}
		answer.putStringArrayList( "INAPP_PURCHASE_DATA_LIST", purchases );
		answer.putStringArrayList( "INAPP_DATA_SIGNATURE_LIST", signatures );
		return answer;
	}

	public int consumePurchase( int apiVersion, String packageName, String purchaseToken ) throws RemoteException
	{
		Answer( 0 );
		return owned.remove( purchaseToken ) != null ? 0 : 8;
	}
}
