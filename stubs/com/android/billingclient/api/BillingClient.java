/*
 * Stand-in for the billing library (not served here). It answers unpaid: it offers no product
 * details, no purchase flow completes, and the only purchases it reports are those a test sets
 * with setPurchases.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private static List<Purchase> purchases = new ArrayList<>();

    public interface SetupListener {
        void onSetupFinished(int responseCode);
    }

    public static final class Purchase {
        public final String productId;
        public final int state;

        public Purchase(String productId, int state) {
            this.productId = productId;
            this.state = state;
        }
    }

    /**
     * For tests only: the purchases the store reports from now on.
     */
    public static void setPurchases(List<Purchase> owned) {
        purchases = new ArrayList<>(owned);
    }

    public BillingClient(Context context) {
    }

    public void startConnection(SetupListener listener) {
        // Reports OK at once on the calling thread, while the real client connects asynchronously.
        listener.onSetupFinished(OK);
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    /**
     * The formatted price of a product, or null when the store offers no details for it.
     */
    public String queryPrice(String productId) {
        return null;
    }

    public int launchBillingFlow(Activity activity, String productId) {
        return USER_CANCELED;
    }
}
