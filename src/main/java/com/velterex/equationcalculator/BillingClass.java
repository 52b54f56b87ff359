/*
 * Wraps the Play Billing client to load product details, track which products are owned and start
 * purchase flows. setup() connects, and on success, if the product id lists changed, calculate()
 * runs a chain of asynchronous steps: an in-app details query, then a subscription details query,
 * each adding new SkuDetails to a static list with a parallel static ownership list, then owned
 * in-app purchases followed by owned subscriptions mark matching entries true. The static lists
 * and the BERUBAH flag are shared by every instance, so static lookups such as isPurchased read
 * whatever the last chain loaded. The empty hook methods do nothing unless a subclass overrides
 * them.
 */
package com.velterex.equationcalculator;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Template class for Billing functionality
 */
public class BillingClass
{
    private BillingClient billingClient;
    private Activity mActivity = null;
    /**
     * skudetails and pembelian are parallel lists: entry k of pembelian says whether product k of
     * skudetails is owned, and SubCheck only ever appends to both together, keeping their sizes
     * equal.
     */
    private static List<SkuDetails> skudetails = new ArrayList<SkuDetails>();
    private static List<Boolean> pembelian = new ArrayList<Boolean>();
    /**
     * True while details must be reloaded; it starts true, is set again by adding an id or
     * resetting, and is cleared only after the subscription purchase query finishes.
     */
    private static boolean BERUBAH = true;
    /**
     * Product ids to query, kept per instance, unlike the static details and ownership lists.
     */
    private List <String> inappid = new ArrayList<String>();
    private List <String> subappid = new ArrayList<String>();
    
    public BillingClass(Activity act)
    {
        mActivity = act;
    }
    
    public void setup()
    {
        // Without an Activity no client is built, so billingClient stays null and any later
        // SubCheck constructor returns at once.
        if (mActivity == null) return;
        billingClient = BillingClient.newBuilder(mActivity)
            .enablePendingPurchases()
            .setListener(new BillingListener())
            .build();
        
        billingClient.startConnection(new BillingClientStateListener()
            {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult)
                {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        // calculate() only starts asynchronous queries, so onSetupFinished runs
                        // before product details or ownership flags have arrived.
                        if (BERUBAH) calculate();
                        onSetupFinished();
                    }
                    else
                    {
                        requestSnackbar("Billing Response failed!: "+billingResult.getResponseCode());
                        onSetupFailed();
                    }
                }
                @Override
                public void onBillingServiceDisconnected()
                {
                    // Only a message is requested here; the connection is not restarted in this
                    // method.
                    requestSnackbar("Checking billing service disconnection!");
                }
            });
    }
    
    /**
     * Each SubCheck calls nextTask from its query callback, so the subscription query starts only
     * after in-app details are merged, and the purchase check only after both; ownership flags can
     * be set only for products already in skudetails, so this order matters.
     */
    public void calculate()
    {
        if (BERUBAH)
        {
            //list in-app products
            new SubCheck(inappid, BillingClient.SkuType.INAPP)
            {
                public void nextTask()
                {
                    //list subscription products
                    new SubCheck(subappid, BillingClient.SkuType.SUBS)
                    {
                        public void nextTask()
                        {
                            //check if purchased
                            checkPurchased();
                        }
                    };
                }
            };
        }
    }
    
    /**
     * Drops all loaded details and ownership flags and flags a reload; the id lists are kept, so
     * the next calculate queries the same products again.
     */
    public void resetAllCheck()
    {
        skudetails = new ArrayList<SkuDetails>();
        pembelian = new ArrayList<Boolean>();
        BERUBAH = true;
    }
    
    /**
     * Linear search by product id; only products whose details have loaded can be bought, so an id
     * queried before calculate finishes leaves n at -1 and shows the message.
     */
    public void Buy(String sku)
    {
        int n = -1;
        for (int i =0; i < skudetails.size(); i++)
        {
            if (sku.equals(skudetails.get(i).getSku()))
            {
                n = i;
                break;
            }
        }
        if (n >=0)
        {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skudetails.get(n))
                .build();
            // The outcome arrives later in BillingListener.onPurchasesUpdated, not as a return
            // value here.
            billingClient.launchBillingFlow(mActivity, flowParams);
        }
        else
        {
            requestSnackbar("Item not available!");
        }
    }
    
    private void checkPurchased()
    {
        checkPurchased(BillingClient.SkuType.INAPP);
    }
    
    /**
     * Marks true every detail entry whose id appears in any returned purchase; flags are never set
     * back to false here, so an item stays owned until resetAllCheck.
     */
    private void checkPurchased(String type)
    {
        billingClient.queryPurchasesAsync(type, new PurchasesResponseListener()
            {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
                {
                    //check purchased
                    for (int i = 0; i < purchases.size(); i++)
                    {
                        Purchase check = purchases.get(i);
                        for (int j = 0; j < check.getSkus().size(); j++)
                        {
                            for (int k =0; k < skudetails.size(); k++)
                            {
                                if (check.getSkus().get(j).equals(skudetails.get(k).getSku()))
                                {
                                    pembelian.set(k, true);
                                }
                            }
                        }
                    }
                    // For example calculate calls this with INAPP, which then re-runs it with
                    // SUBS; only the SUBS pass clears BERUBAH and fires OnCheckPurchaseFinished,
                    // so the hook fires once per chain.
                    if (type.equals(BillingClient.SkuType.INAPP))
                        checkPurchased(BillingClient.SkuType.SUBS);
                    else
                    {
                        BERUBAH = false;
                        
                        OnCheckPurchaseFinished();
                    }
                }
            });
    }
    
    private void handlePurchase(Purchase purchase)
    {
        // Only completed purchases are recorded; pending ones, which setup allows, are ignored
        // here and change nothing.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
        {
            //save to objects
                    for (int i = 0; i < purchase.getSkus().size(); i++)
                    {
                        for (int k =0; k < skudetails.size(); k++)
                        {
                            if (purchase.getSkus().get(i).equals(skudetails.get(k).getSku()))
                            {
                                // Breaking after the first match is enough because SubCheck never
                                // adds a second detail entry with the same id.
                                pembelian.set(k, true);
                                break;
                            }
                        }
                    }
            // Already acknowledged purchases skip this call; the dialog is requested on any
            // acknowledgment response, whatever its result code.
            if (!purchase.isAcknowledged())
            {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener()
                    {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                        {
                            requestDialog("Thank you for purchased Computational Lab app. You need restart this app to hide all ads.");
                        }
                    });
            }
        }
    }
    /**
     * Setting BERUBAH makes the next calculate run query again; the same id may be added more than
     * once.
     */
    public void addInnAppId(String item)
    {
        inappid.add(item);
        BERUBAH = true;
    }
    public void addSubAppId(String item)
    {
        subappid.add(item);
        BERUBAH = true;
    }
    /**
     * Returns false when the product's details have not loaded, so an owned item reads as unowned
     * until calculate completes.
     */
    public static boolean isPurchased(String sku)
    {
        for (int i =0; i < skudetails.size(); i++)
        {
            if (skudetails.get(i).getSku().equals(sku))
            {
                return pembelian.get(i);
            }
        }
        return false;
    }
    /**
     * Like the other static lookups, returns an empty string when the id has no loaded details.
     */
    public static String getTitle(String sku)
    {
        for (int i =0; i < skudetails.size(); i++)
        {
            if (skudetails.get(i).getSku().equals(sku))
            {
                return skudetails.get(i).getTitle();
            }
        }
        return "";
    }
    
    public static String getDescription(String sku)
    {
        for (int i =0; i < skudetails.size(); i++)
        {
            if (skudetails.get(i).getSku().equals(sku))
            {
                return skudetails.get(i).getDescription();
            }
        }
        return "";
    }
    
    public static String getPrice(String sku)
    {
        for (int i =0; i < skudetails.size(); i++)
        {
            if (skudetails.get(i).getSku().equals(sku))
            {
                return skudetails.get(i).getPrice();
            }
        }
        return "";
    }
    /**
     * Returns the readable length of a subscription period, or an empty string when the id is
     * unknown or the period is not in the table.
     */
    public static String getPeriod(String sku)
    {
        for (int i =0; i < skudetails.size(); i++)
        {
            if (skudetails.get(i).getSku().equals(sku))
            {
                // Pairs of period code at even index and text at the following odd index.
                String[] dttimePeriods = {"P1W", "one week", "P1M", "one month", "P3M", "three months", "P6M", "six months", "P1Y", "one year"};
                int found = -1;
                // For example a period of P3M matches at k = 1 (index 2), so index 2 + 1 = 3 gives
                // three months.
                for (int k=0; k < dttimePeriods.length/2; k++)
                {
                    if (dttimePeriods[k*2+0].equals(skudetails.get(i).getSubscriptionPeriod()))
                    {
                        found = k;
                        break;
                    }
                }
                if (found >= 0) return dttimePeriods[found*2 + 1];
            }
        }
        return "";
    }
    /**
     * Builds one message from every loaded product and its ownership flag; pembelian.get(i) relies
     * on both lists having equal size.
     */
    public void printSKU()
    {
        String pesan = "";
        for (int i =0; i < skudetails.size(); i++)
        {
            pesan += skudetails.get(i).toString();
            pesan += "pembelian:"+String.valueOf(pembelian.get(i));
        }
        requestSnackbar(pesan);
    }
    
    /**
     * Hooks called by the billing callbacks; subclasses override them to react or to show
     * messages.
     */
    public void onSetupFinished(){}
    
    public void onSetupFailed(){}
    
    public void OnCheckPurchaseFinished(){}
    
    public void requestSnackbar(final String pesan){}
    
    public void requestDialog(final String pesan){}
    
    /**
     * Creating an instance starts a details query for the given ids and type; nextTask runs from
     * the callback even when the response fails or the list is null, so a chain built on it always
     * moves to its next step.
     */
    public class SubCheck
    {
        public SubCheck(List<String> subids , String tipe)
        {
            if (billingClient == null) return;
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(subids).setType(tipe);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener()
                {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
                    {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null)
                        {
                            for (SkuDetails skuDetails : skuDetailsList)
                            {
                                // Products already present are skipped, so repeated runs do not
                                // add duplicates; each new product starts as not owned.
                                boolean found = false;
                                for (int j = 0; j < skudetails.size(); j++)
                                {
                                    if (skudetails.get(j).getSku().equals(skuDetails.getSku()))
                                    {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found)
                                {
                                    skudetails.add(skuDetails);
                                    pembelian.add(false);
                                }
                            }
                        }
                        nextTask();
                    }
                });
        }
        
        public void nextTask()
        {
        }
    }
    
    /**
     * Receives the results of purchase flows started by Buy.
     */
    private class BillingListener implements PurchasesUpdatedListener
    {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
        {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            {
                for (Purchase purchase : purchases)
                {
                    handlePurchase(purchase);
                }
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
            {
                requestSnackbar("User canceled purchase");
            }
            else if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
            {
                requestSnackbar("Item Owned");
            }
            else
            {
                requestSnackbar("Purchase failed!");
            }
        }
    }
}
