package billing;

import android.app.Activity;

/**
 * Stand-in for an in-app billing service (none is served here). There is no store: every purchase
 * answers unpaid. Nothing here changes that; only test code may set the store paid.
 */
public class BillingService {
    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean purchased);
    }

    // Always false in the app; tests alone set it (by reflection).
    private static boolean paid = false;

    public BillingService(Activity activity) {
    }

    /** Asks to buy the product; the listener hears whether it was bought. */
    public void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(sku, paid);
    }
}
