/*
 * Tests how BillingManager turns the purchases returned by BillingClient into the premium flag
 * kept in SettingsStore and into callbacks. connect installs a callback that logs each event as a
 * string and then starts the connection, which here reports ready and a first check at once.
 * Purchases are set through a static list on BillingClient, so tearDown empties it for the next
 * test.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final BillingManager manager = new BillingManager(activity);

    @After
    public void tearDown() {
        BillingClient.setPurchases(Collections.emptyList());
    }

    private void connect() {
        manager.setCallback(new BillingManager.BillingCallback() {
            public void onBillingReady() { events.add("ready"); }
            public void onPremiumChecked(boolean isPremium) { events.add("checked " + isPremium); }
            public void onPremiumLost() { events.add("lost"); }
            public void onPurchaseFailed() { events.add("failed"); }
        });
        manager.startConnection();
    }

    @Test
    public void purchasesDecideThePremiumState() {
        connect();
        // With no purchase the stored flag stays 0 and the first check reports false.
        assertEquals(0, SettingsStore.isPremium(activity));
        assertEquals(List.of("ready", "checked false"), events);

        BillingClient.setPurchases(List.of(new BillingClient.Purchase(BillingManager.PRODUCT_ID, BillingClient.PURCHASED)));
        events.clear();
        manager.queryPurchases();
        // A purchased product sets the flag to 1 and reports premium.
        assertEquals(1, SettingsStore.isPremium(activity));
        assertEquals(List.of("checked true"), events);

        BillingClient.setPurchases(List.of(new BillingClient.Purchase(BillingManager.PRODUCT_ID, BillingClient.PENDING)));
        events.clear();
        manager.queryPurchases();
        // A pending purchase of the same product stores 2 and reports the loss before the negative
        // check.
        assertEquals(2, SettingsStore.isPremium(activity));
        assertEquals(List.of("lost", "checked false"), events);
    }

    @Test
    public void purchaseFlowAloneNeverMakesThePremium() {
        connect();
        events.clear();
        // Starting the purchase flow alone reports a failure here and leaves the flag at 0.
        manager.purchasePremium();
        assertEquals(List.of("failed"), events);
        assertEquals(0, SettingsStore.isPremium(activity));
        assertEquals("", manager.getProductPrice());
    }
}
