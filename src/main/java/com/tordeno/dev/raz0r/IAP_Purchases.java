/*
 * Handles in-app billing through the version 3 billing interface for RazorNativeActivity.
 * BindService connects to the billing service, and the connection callbacks set or clear
 * iapService and notify the activity. Buy asks for a buy intent and launches it under
 * REQUEST_CODE_IAP. The result returns through onActivityResult into PurchaseOK, which reports the
 * product and consumes it if the activity accepts it. ProcessOutstandingPurchases recovers items
 * already owned, and GetPrices hands the SKUs collected by AddProduct to IAP_GetPrices. Failures
 * reach the activity through onIAP_BuyError: -1 store error code, -2 remote failure in Buy, -3
 * intent send failure, -4 no service or a purchase screen that did not return OK, -7 unreadable
 * purchase JSON, -8 consume failure.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IAP_Purchases 
{
	private IInAppBillingService iapService = null;
	/**
	 * Keeps insertion order and duplicates. The same list object is passed to the price thread.
	 */
	ArrayList<String> skuList = new ArrayList<String>();
    ServiceConnection iapServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        	RazorNativeActivity.Debug("iapService disconnected " + name);
        	// Cleared so that Buy and ProcessOutstandingPurchases take their not-connected path
        	// until the service reconnects.
        	iapService = null;
        	RazorNativeActivity.onIAP_ServiceDisconnected();        	
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RazorNativeActivity.Debug("iapService connected " + name);
        	// Wraps the binder in the interface proxy used for every billing call in this class.
        	iapService = IInAppBillingService.Stub.asInterface(service);
        	RazorNativeActivity.onIAP_ServiceConnected();
        }
    };
	
	/**
	 * Stores nothing; each method that needs the activity takes it as a parameter.
	 */
	public IAP_Purchases(RazorNativeActivity theActivity)
	{
	}
	
	public void BindService(RazorNativeActivity theActivity)
	{
        RazorNativeActivity.Debug("Starting IAP service");
        // Binding is asynchronous, so iapService stays null until onServiceConnected runs.
        theActivity.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"),iapServiceConn, Context.BIND_AUTO_CREATE);
	}
	
	public void AddProduct(final String Product)
	{
	  RazorNativeActivity.Debug("AddProduct(%s)",Product);
	  skuList.add(Product);
	} 
	
	
	public void onDestroy(RazorNativeActivity theActivity)
	{  
      // Nulled after unbinding, so a second onDestroy does not unbind again.
      if (iapServiceConn != null) {
    	  theActivity.unbindService(iapServiceConn);
          iapServiceConn = null;
      }
	}
	
	public void onActivityResult(RazorNativeActivity parent, int requestCode, int resultCode, Intent data)
	{   
        // Only results for REQUEST_CODE_IAP, the code Buy launches with, are handled; other
        // request codes are ignored.
        if (requestCode == RazorNativeActivity.REQUEST_CODE_IAP) { 
            if (resultCode == Activity.RESULT_OK) {
           		PurchaseOK(parent,data);
            }
            else
            {
            	RazorNativeActivity.Debug("onActivityResult: IAP failed, %d",resultCode);
            	// A purchase screen that returns anything but RESULT_OK reports -4, the same code
            	// as a missing service.
            	RazorNativeActivity.onIAP_BuyError(-4);
            }
        }
	}		

	public boolean Buy(final String iap,RazorNativeActivity theActivity)
	{
        Bundle buyIntentBundle;
    	try {
    		RazorNativeActivity.Debug("Trying buy %s",iap);
    		if (iapService==null)
    		{
    			RazorNativeActivity.Debug("iapService is NULL");
    			RazorNativeActivity.onIAP_BuyError(-4);
				return false;
    		}
    		// API 3, product type inapp, empty developer payload.
    		buyIntentBundle = iapService.getBuyIntent(3,theActivity.getPackageName(),
				                                      iap, "inapp","");	        
                                                      		    		
	        int result = buyIntentBundle.getInt("RESPONSE_CODE");		        
	        if (result == RazorNativeActivity.BILLING_RESPONSE_RESULT_OK) 
	        {
	        	RazorNativeActivity.Debug("Starting intent");
	        	PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
         	
	        	theActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
	        	                                    RazorNativeActivity.REQUEST_CODE_IAP, 
	        	                                    new Intent(),
	        	                                    0,0,0);
	        } else
	        if (result == RazorNativeActivity.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED)
	        {	        	
	           RazorNativeActivity.Debug("BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED");
	           // An owned item is not bought again. The owned purchases are fetched and reported
	           // instead, and Buy still returns true.
	           ProcessOutstandingPurchases(theActivity);	        	
	        } else {
	           RazorNativeActivity.Debug("error %d",result);
	           RazorNativeActivity.onIAP_BuyError(-1);
	           return false;
	        }
	    } catch (RemoteException e) {
	    	RazorNativeActivity.Debug("Buy -2 %s",e.getMessage());
	    	RazorNativeActivity.onIAP_BuyError(-2);
	    	return false;
	    } catch (IntentSender.SendIntentException e) {
	    	RazorNativeActivity.Debug("Buy -3 %s",e.getMessage());	    	
	    	RazorNativeActivity.onIAP_BuyError(-3);
	    	return false;
	    } 
		// True means the purchase screen was launched or owned items were processed; the real
		// outcome arrives later.
		return true;
	}

	public void ProcessOutstandingPurchases(RazorNativeActivity theActivity)
	{
	 	try {
	 		if (iapService==null)
	 		{
	 			RazorNativeActivity.Debug("Can not update outstanding purchases, not connected.");
	 			return;
	 		}
            // A null continuation token asks for the first page of owned items.
            Bundle ownedItems = iapService.getPurchases(3, theActivity.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == RazorNativeActivity.BILLING_RESPONSE_RESULT_OK) {
               ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");               
               ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");                                               
               // Walks both lists together and stops at the shorter one, so a purchase entry
               // without a matching signature is skipped.
               for (int i = 0; (i < purchaseDataList.size()) && (i<signatureList.size()); ++i) {                     
            	  try
            	  {   
            		 JSONObject object = new JSONObject(purchaseDataList.get(i));
            		 
            		 RazorNativeActivity.Debug("Outstanding purchase found %s",object.getString("productId"));
            		                 
            		 // The item is consumed only when the activity returns true, so a product it
            		 // declines stays owned and is reported again on the next call.
            		 if (RazorNativeActivity.onIAP_BuyResult(object.getString("productId"),object.getString("packageName")))
                     {
                        int ret = iapService.consumePurchase(3,object.getString("packageName"),object.getString("purchaseToken"));
                        RazorNativeActivity.Debug("Package consumed %s %d",object.getString("packageName"),ret);
                     }           
            	 } catch (RemoteException e1)
            	 {
            	   RazorNativeActivity.onIAP_BuyError(-8);
            	 }  catch (JSONException e2)
            	 {
            	   RazorNativeActivity.onIAP_BuyError(-7);
            	 }
               }
            }
         } catch (RemoteException e) 
         {            
         } 		
	}

	public void PurchaseOK(RazorNativeActivity theParent,Intent data) 
	{									
		try {					    					    
			// INAPP_PURCHASE_DATA holds the purchase record as JSON; a malformed record takes the
			// -7 path.
			JSONObject object = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
	        // The product is logged to analytics before the activity decides whether to grant it.
	        theParent.FlurryAnalytics_LogEvent(object.getString("productId"));        
            if (RazorNativeActivity.onIAP_BuyResult(object.getString("productId"),object.getString("packageName")))
            {
               // Consuming frees the product to be bought again; ret is the billing response code
               // and is only logged.
               int ret = iapService.consumePurchase(3,object.getString("packageName"),object.getString("purchaseToken"));
               RazorNativeActivity.Debug("Package consumed %d",ret);
            }
            RazorNativeActivity.Debug("PurchaseOK All good!");
        } catch (RemoteException e1)
    	{
    	  RazorNativeActivity.Debug("PurchaseOK -8 %s",e1.getMessage());
    	  RazorNativeActivity.onIAP_BuyError(-8);
    	}  catch (JSONException e2)
    	{	    		    	 
    	  RazorNativeActivity.Debug("PurchaseOK -7 %s",e2.getMessage());	    		    	 
    	  RazorNativeActivity.onIAP_BuyError(-7);
    	}
        
	}

	public void GetPrices(String packageName) 
	{
		// iapService may still be null here; Go then skips the fetch and only reports finished.
		IAP_GetPrices.Go(iapService, packageName, skuList);
	}

}
