/*
 * Callback for BillingHelper.startSetup; it tells whether billing is supported.
 */
package co.brivovik.golf.billing;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
