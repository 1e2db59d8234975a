/*
 * Fetches in-app prices from the billing service on a background thread and passes each one to
 * RazorNativeActivity.onIAP_NewPrice. Go is the entry point. The static field me holds the running
 * thread, so a call made while a fetch is in progress is ignored, and run clears the field when it
 * ends. onIAP_FinishedFetchingPrices is sent when no service is available and at the end of every
 * run, whether or not any prices were found.
 */
package com.tordeno.dev.raz0r;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IAP_GetPrices implements Runnable {

	private IInAppBillingService mService = null;
	private String packageName = null;
	private ArrayList<String> skuList = null;
	/**
	 * Static, so a single fetch can run across all callers; it is non-null only while a fetch
	 * thread is alive.
	 */
	private static Thread me = null;
	
	private IAP_GetPrices(IInAppBillingService theService, String thePackageName, ArrayList<String> theSkuList)
	{
		skuList = theSkuList;			
		mService = theService;
		packageName = thePackageName;
		RazorNativeActivity.Debug("Fetching prices for sku's " + skuList);
	}
	
	public static void Go(IInAppBillingService theService, String thePackageName, ArrayList<String> theSkuList)
	{
		if (IAP_GetPrices.me == null)
		{
			if (theService == null)
			{
				// Without a service, callers still get the finish signal instead of waiting for
				// prices that will not arrive.
				RazorNativeActivity.onIAP_FinishedFetchingPrices();
			} else {
				IAP_GetPrices.me = new Thread(new IAP_GetPrices(theService, thePackageName, theSkuList));
				me.start();
			}
		} else {
			RazorNativeActivity.Debug("Already getting prices, not doign it again.");
		}
	}
	
	@Override
	public void run() {  		
        try {
        	Bundle querySkus = new Bundle();
        	querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
	        // API version 3 and product type inapp. This is a blocking remote call, which is why
	        // the work runs on its own thread.
	        Bundle skuDetails = mService.getSkuDetails(3,packageName,"inapp",querySkus);
				        				        
	        int response = skuDetails.getInt("RESPONSE_CODE");
	        // For any other response code no prices are sent, but the finally block still reports
	        // finished.
	        if (response == RazorNativeActivity.BILLING_RESPONSE_RESULT_OK) 
	        {
	           ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
	            JSONObject object;
				for (String thisResponse : responseList) 
				{
					object = new JSONObject(thisResponse);
					String productId = object.getString("productId");
					String price = object.getString("price");
					RazorNativeActivity.onIAP_NewPrice(productId,price);
				}						            	
	        }
		}  catch (RemoteException e) {			
		} catch (JSONException jE) {			
		} finally { 		
			try {
				// Cleared before the callback, so a GetPrices call made from
				// onIAP_FinishedFetchingPrices can start a new fetch.
				IAP_GetPrices.me = null;
				RazorNativeActivity.onIAP_FinishedFetchingPrices();
			} catch (Exception e) {
				RazorNativeActivity.Debug("Error when finished fetching prices." + e.getMessage());				
			}
		}           
	 }
}
