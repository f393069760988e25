/*
 * Starts billing setup on create and shows the credit count. A product button starts a chain of
 * listener objects, each given this activity and the product ID. queryProduct asks for the
 * inventory; purchaseProduct and consumeProduct are left package-private for those listeners to
 * call. consumeProduct reads productIdMapper, so an inventory must be stored in that field before
 * it runs.
 */
package co.brivovik.golf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.brivovik.golf.billing.BillingHelper;
import co.brivovik.golf.billing.Inventory;
import co.brivovik.golf.golfModel.MyApplication;

/**
 * Sells swings: each product button queries the inventory, then buys or consumes the product.
 */
public class InAppBillingActivity extends Activity {
    TextView console;
    TextView swingsLeftView;
    Inventory productIdMapper;
    BillingHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing);

        console = (TextView)findViewById(R.id.console);
        swingsLeftView = (TextView)findViewById(R.id.swingsLeft);
        // With 10 credits the label reads "10 Swings Left".
        swingsLeftView.setText(((MyApplication)getApplication()).getCredits() + " Swings Left");

        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    /** A product button, whose tag is the product ID. */
    public void onBuyClicked(View button) {
        // The product ID comes from the button's tag, so one handler serves every product button.
        queryProduct((String)button.getTag());
    }

    void queryProduct(String productId) {
        // Each step ends with a newline, so the console shows one line per step.
        console.append("checking " + productId + "\n");
        billingHelper.queryInventory(new QueryPurchasesListener(this, productId));
    }

    void purchaseProduct(String productId) {
        billingHelper.launchPurchaseFlow(productId, new PurchaseListener(this, productId));
    }

    void consumeProduct(String productId) {
        billingHelper.consume(productIdMapper.getPurchase(productId), new ConsumeListener(this, productId));
    }
}
