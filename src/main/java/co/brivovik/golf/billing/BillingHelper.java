/*
 * Puts InAppBillingService calls behind listener callbacks. startSetup must run first: it records
 * whether billing is supported, and each later call checks that flag through checkSetupDone, which
 * turns a missing setup into a BillingException with ERROR. Each operation catches
 * BillingException and passes its result on, so the listener is called once, on success or
 * failure, and sees no exception. Each listener is called directly, before the method returns.
 */
package co.brivovik.golf.billing;

import android.content.Context;

import com.android.vending.billing.InAppBillingService;

import java.util.Map;

/**
 * Talks to the store's billing service: sets up, queries what the user owns, buys and consumes.
 * Each call reports to its listener; a failure comes as a BillingResult.
 */
public class BillingHelper {
    final String packageName;
    boolean setupDone = false;

    public BillingHelper(Context context) {
        packageName = context.getPackageName();
    }

    public void startSetup(SetupFinishedListener listener) {
        int response = InAppBillingService.isBillingSupported(packageName);
        // Only an OK response counts as set up; any other code leaves later calls failing in
        // checkSetupDone.
        setupDone = response == BillingResult.OK;
        listener.onSetupFinished(new BillingResult(response,
                setupDone ? "Setup successful." : "Billing unavailable on this device."));
    }

    public void queryInventory(QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        BillingResult result = new BillingResult(BillingResult.OK, "Inventory refreshed.");
        try {
            checkSetupDone("query the inventory");
            // The service map is read as token to product ID, so each Purchase gets the value as
            // its product and the key as its token. Two tokens for the same product leave only the
            // later entry.
            for (Map.Entry<String, String> owned : InAppBillingService.getPurchases(packageName).entrySet())
                inv.purchases.put(owned.getValue(), new Purchase(owned.getValue(), owned.getKey()));
        } catch (BillingException e) {
            // On failure the listener still gets an inventory, which is empty, so it must check
            // the result first.
            result = e.getResult();
        }
        listener.onInventoryQueried(result, inv);
    }

    public void launchPurchaseFlow(String productId, PurchaseFinishedListener listener) {
        try {
            checkSetupDone("purchase");
            String token = InAppBillingService.buy(packageName, productId);
            // A null token counts as a cancel, and the listener gets a null purchase.
            if (token == null)
                throw new BillingException(InAppBillingService.RESULT_USER_CANCELED, "Purchase of " + productId + " not paid.");
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Purchase successful."), new Purchase(productId, token));
        } catch (BillingException e) {
            listener.onPurchaseFinished(e.getResult(), null);
        }
    }

    public void consume(Purchase purchase, ConsumeFinishedListener listener) {
        // The result starts as success and is replaced on failure. The listener gets the purchase
        // back in both cases.
        BillingResult result = new BillingResult(BillingResult.OK, "Successful consume of " + purchase.productId + ".");
        try {
            checkSetupDone("consume");
            int response = InAppBillingService.consume(packageName, purchase.token);
            if (response != BillingResult.OK)
                throw new BillingException(response, "Error consuming " + purchase.productId + ".");
        } catch (BillingException e) {
            result = e.getResult();
        }
        listener.onConsumeFinished(purchase, result);
    }

    private void checkSetupDone(String operation) throws BillingException {
        // For consume, the message reads "Billing is not set up, can't consume."
        if (!setupDone)
            throw new BillingException(BillingResult.ERROR, "Billing is not set up, can't " + operation + ".");
    }
}
