/*
 * Callback for BillingHelper.queryInventory; on failure the inventory arrives empty.
 */
package co.brivovik.golf.billing;

public interface QueryInventoryFinishedListener {
    void onInventoryQueried(BillingResult result, Inventory inv);
}
