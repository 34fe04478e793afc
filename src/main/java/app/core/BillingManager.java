package app.core;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

/**
 * Connects to the billing library for the one premium product and keeps its state in
 * SettingsStore (0 = free, 1 = paid, 2 = pending).
 */
public class BillingManager {
    public static final String PRODUCT_ID = "premium";

    /**
     * The main screen, Detail and Setting each implement the events they show.
     */
    public interface BillingCallback {
        default void onBillingReady() {
        }

        default void onPriceLoaded() {
        }

        /**
         * After a check of the purchases: true when premium was found anew, false when not paid.
         */
        default void onPremiumChecked(boolean isPremium) {
        }

        default void onPremiumLost() {
        }

        default void onPremiumChanged(boolean premium) {
        }

        default void onPurchased() {
        }

        default void onPurchaseFailed() {
        }

        default void onBillingError(int code) {
        }

        default void onNetworkChanged(boolean isMobileDataEnabled) {
        }

        default void onConsentUpdated() {
        }
    }

    private final Activity activity;
    private final BillingClient client;
    private BillingCallback callback = new BillingCallback() {
    };
    private boolean ready;
    private String price = "";

    public BillingManager(Activity activity) {
        this.activity = activity;
        this.client = new BillingClient(activity);
    }

    public void setCallback(BillingCallback callback) {
        this.callback = callback;
    }

    public void startConnection() {
        client.startConnection(code -> {
            // On failure ready stays false, so queryPurchases does nothing and purchasePremium
            // fails.
            if (code != BillingClient.OK) {
                callback.onBillingError(code);
                return;
            }
            ready = true;
            String productPrice = client.queryPrice(PRODUCT_ID);
            // With no price from the store, price stays the empty text.
            if (productPrice != null) {
                price = productPrice;
                callback.onPriceLoaded();
            }
            callback.onBillingReady();
            queryPurchases();
        });
    }

    /**
     * Stores the premium state the store reports and tells what changed.
     */
    public void queryPurchases() {
        if (!ready) return;
        int state = 0;
        for (BillingClient.Purchase purchase : client.queryPurchases()) {
            if (PRODUCT_ID.equals(purchase.productId)) {
                // The last purchase of the product decides. Any purchase not in the PURCHASED
                // state counts as pending (2), and no purchase leaves the state free (0).
                state = purchase.state == BillingClient.PURCHASED ? 1 : 2;
            }
        }
        // The old state is read before setPremium overwrites it.
        boolean wasPremium = SettingsStore.isPremium(activity) == 1;
        boolean premium = state == 1;
        SettingsStore.setPremium(activity, state);
        if (wasPremium && !premium) callback.onPremiumLost();
        if (wasPremium != premium) callback.onPremiumChanged(premium);
        // This fires in every case except premium both before and after, so a true value always
        // means premium was found anew. The events fire in the order lost, changed, checked.
        if (!premium || !wasPremium) callback.onPremiumChecked(premium);
    }

    /**
     * The product's formatted price, or an empty text while the store offers none.
     */
    public String getProductPrice() {
        return price;
    }

    public void purchasePremium() {
        // While not connected the attempt counts as cancelled, so the caller gets
        // onPurchaseFailed.
        int code = ready ? client.launchBillingFlow(activity, PRODUCT_ID) : BillingClient.USER_CANCELED;
        if (code != BillingClient.OK) {
            callback.onPurchaseFailed();
            return;
        }
        queryPurchases();
        // onPurchased fires only when the check finds the product paid. A pending purchase reports
        // nothing here.
        if (SettingsStore.isPremium(activity) == 1) callback.onPurchased();
    }
}
