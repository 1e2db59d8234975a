/*
 * Connects the Amazon in-app purchasing library to RazorNativeActivity. Callers register SKUs, ask
 * for prices, start purchases or ask for outstanding purchases, and the library answers later
 * through the PurchasingListener callbacks in this class. Each available product's price goes to
 * onIAP_NewPrice, and onIAP_FinishedFetchingPrices follows once the whole list has been sent.
 * Direct purchase responses and restored receipts both go through ProcessReceipt, which reports
 * the result to the activity and then tells the service whether the receipt was fulfilled. Only
 * SKUs added through AddProduct before GetPrices is called are queried for prices.
 */
package com.tordeno.dev.raz0r;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IAP_Amazon implements PurchasingListener
{
    /**
     * Set only by a successful user-data response; it stays null until one arrives or if that
     * request fails.
     */
    private String currentUserId = null;
    private String currentMarketplace = null; 
    /**
     * A set, so adding the same SKU twice still queries it once; nothing in this class removes
     * entries.
     */
    Set<String> productSkus = new HashSet<String>();
    
    public void AddProduct(String Product)
    {
        RazorNativeActivity.Debug("Adding product:" + Product);
        productSkus.add(Product);
    }
    
    public void GetPrices()
    {
        RazorNativeActivity.Debug("Getting prices...");
        // Returns at once; the prices arrive later in onProductDataResponse.
        PurchasingService.getProductData(productSkus);
    }
    
    public boolean Buy(String sku)
    {
        RazorNativeActivity.Debug("Buying");
        // Only starts the purchase flow, so true means the request was issued, not that anything
        // was bought; the outcome comes through onPurchaseResponse.
        PurchasingService.purchase(sku).toString();
        return true;
    }
    
    
    /**
     * Shared by direct purchases and purchase updates. A successful or already-purchased status
     * sends the SKU to the activity and marks the receipt FULFILLED. INVALID_SKU, FAILED and
     * NOT_SUPPORTED report error -1 and mark the receipt UNAVAILABLE. Any other status matches no
     * case and makes no call.
     */
    public void ProcessReceipt(Receipt receipt, PurchaseResponse.RequestStatus status)
    {
        String rid = receipt.getReceiptId();
         
        switch(status) {
            case ALREADY_PURCHASED:
            case SUCCESSFUL:
                       
                //
                // Grant function
                //                   
                RazorNativeActivity.onIAP_BuyResult(receipt.getSku(),"");
                // The receipt is acknowledged only after the activity has been told about the SKU.
                PurchasingService.notifyFulfillment(rid, FulfillmentResult.FULFILLED);
                RazorNativeActivity.Debug("Fulfilling:" + rid);
                break;
            case INVALID_SKU:
            case FAILED:
            case NOT_SUPPORTED:
                // -1 is also the generic code IAP_Purchases sends when the store returns an
                // unexpected response code.
                RazorNativeActivity.onIAP_BuyError(-1);
                PurchasingService.notifyFulfillment(rid, FulfillmentResult.UNAVAILABLE);
                RazorNativeActivity.Debug("NOT Fulfilling:" + rid); 
        }
    }
    
    public void ProcessOutstandingPurchases()
    {
        RazorNativeActivity.Debug("Processing outstanding purchases");
        // false asks only for updates since the last request, not the full history; the answer
        // arrives in onPurchaseUpdatesResponse.
        PurchasingService.getPurchaseUpdates(false);
    }
    
    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        RazorNativeActivity.Debug("Product response");
            switch (response.getRequestStatus()) {
                case SUCCESSFUL:
                	
                	// SKUs the store does not recognise are only logged, so no price callback is
                	// sent for them.
                	for(String s: response.getUnavailableSkus()) {
                		RazorNativeActivity.Debug("Unavailable SKU:" + s);
                	}
                	
                    final Map<String, Product> products = response.getProductData();
                    for (final String key : products.keySet()) {
                        final Product product = products.get(key);
                        final String productId = product.getSku();      
                        final String price = product.getPrice().toString();
                        RazorNativeActivity.Debug("available SKU:" + productId + "Price:" + price);
                       	RazorNativeActivity.onIAP_NewPrice(productId,price);
                    }
                    
                    // Sent once after every available price has been pushed. Any other status,
                    // FAILED included, never sends it.
                    RazorNativeActivity.onIAP_FinishedFetchingPrices();    		
                    
                    break;
                case FAILED:
                	RazorNativeActivity.Debug("ProductDataRequestStatus: FAILED");
                	
                	break;
            }
    }
    
    
    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                RazorNativeActivity.Debug("Got purchase updates");
                // Every returned receipt is treated as SUCCESSFUL, so each one is reported to the
                // activity and marked FULFILLED.
                for (final Receipt receipt : response.getReceipts())
                    this.ProcessReceipt(receipt, PurchaseResponse.RequestStatus.SUCCESSFUL);
                // Results come in pages. Asking again with false fetches the next page, which
                // comes back to this method, until hasMore is false.
                if (response.hasMore()) 
                    PurchasingService.getPurchaseUpdates(false);
                break;
            case FAILED:
            case NOT_SUPPORTED:
                RazorNativeActivity.Debug("Failed to get purchase updates.");
                
                break;
        }
    }
    
    @Override
    public void onPurchaseResponse(PurchaseResponse response) 
    {
        response.getRequestId().toString();
        response.getUserData().getUserId();
        // The status and receipt go straight to ProcessReceipt, which picks grant or failure from
        // the status.
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        final Receipt receipt = response.getReceipt();
        
        ProcessReceipt(receipt,status);
    }
    
    @Override
    public void onUserDataResponse(final UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                // Kept in fields; they are used here only in the log line below.
                currentUserId = response.getUserData().getUserId();
                currentMarketplace = response.getUserData().getMarketplace();
                RazorNativeActivity.Debug("[Got Amazon ID:" + currentUserId + "] [Market:" + currentMarketplace + "]");
                
                
               break;
            case FAILED:
            case NOT_SUPPORTED:
                RazorNativeActivity.Debug("Failed to get Amazon ID");
                break;            
        }
        
    }
}
