/*
 * Checks InAppBillingActivity against InAppBillingService. A purchase without payment leaves
 * credits at 0. A paid purchase is consumed into 10 credits, shown in the swings-left label.
 * Unavailable billing raises a setup toast.
 */
package co.brivovik.golf;

import static org.junit.Assert.*;

import co.brivovik.golf.golfModel.MyApplication;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InAppBillingActivityTest extends AppTest {
    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Opens the store and taps the 10 Swings button, which starts one purchase.
     */
    InAppBillingActivity tapTenSwings() {
        InAppBillingActivity store = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        findText(store.getWindow().getDecorView(), "10 Swings").performClick();
        return store;
    }

    @Test
    public void anUnpaidPurchaseAddsNoCredits() {
        InAppBillingActivity store = tapTenSwings();
        assertTrue(store.console.getText().toString().contains("do not have 10_swings_golf\nPurchaseViewController Error purchasing: "));
        assertEquals(0, app.getCredits());
        assertEquals("0 Swings Left", store.swingsLeftView.getText().toString());
    }

    @Test
    public void aPaidPurchaseIsConsumedIntoCredits() {
        // markPaid lets only the next buy of the product succeed, so the second tap below buys
        // nothing and credits stay at 10.
        InAppBillingService.markPaid("10_swings_golf");
        InAppBillingActivity store = tapTenSwings();
        String console = store.console.getText().toString();
        assertTrue(console, console.contains("purchased: 10_swings_golf\nchecking 10_swings_golf\ncheck purchased products successful \nconsuming 10_swings_golf\n"));
        assertEquals(10, app.getCredits());
        assertEquals("10 Swings Left", store.swingsLeftView.getText().toString());

        tapTenSwings(); // bought once, consumed once
        assertEquals(10, app.getCredits());
    }

    @Test
    public void aFailedSetupShowsAToast() {
        // The availability flag is static and shared across tests, so the finally block restores
        // it even when the assertion fails.
        InAppBillingService.setAvailable(false);
        try {
            Robolectric.buildActivity(InAppBillingActivity.class).setup();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Problem setting up In-app Billing: "));
        } finally {
            InAppBillingService.setAvailable(true);
        }
    }
}
