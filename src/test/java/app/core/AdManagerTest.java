/*
 * Tests under Robolectric how consent gates ad loading and how AdManager reports banners and
 * interstitial closes. JUnit gives each test a fresh activity, event list and manager, and the
 * instance initializer wires the callback first, so every banner and close lands in events in the
 * order it happened.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> events = new ArrayList<>();
    private final AdManager manager = new AdManager();

    {
        // Banners are recorded as their AdView and closes as the boxed request code, so one list
        // shows both kinds in order.
        manager.setCallback(new AdManager.AdCallback() {
            public void onTopBannerLoaded(AdView adView) { events.add(adView); }
            public void onAdLoaded(AdView adView) { events.add(adView); }
            public void onAdClosed(int request) { events.add(request); }
        });
    }

    @Test
    public void consentAllowsAdsAndTheBannerLoadsOnce() {
        ConsentHelper consent = new ConsentHelper(activity);
        List<String> result = new ArrayList<>();
        consent.setDismissListener(new ConsentHelper.ConsentDismissListener() {
            public void onConsentResult(boolean hasError) { result.add("result " + hasError); }
            public void onConsentSkipped() { result.add("skipped"); }
        });
        consent.requestConsent(activity);
        // Here the consent request ends through onConsentSkipped rather than onConsentResult, and
        // ads may then be requested.
        assertEquals(List.of("skipped"), result);
        assertTrue(consent.canRequestAds());

        manager.startTopAds(activity);
        // The second call adds no event, so the top banner is created and loaded only once.
        manager.startTopAds(activity);
        assertEquals(1, events.size());
        assertSame(events.get(0), manager.getBannerAd());
        assertEquals("Ad", manager.getBannerAd().getText().toString());
    }

    @Test
    public void interstitialRequestEndsInAdClosedWithItsCode() {
        manager.startTopAds(activity);
        // Clearing drops the banner event so only the interstitial closes are counted.
        events.clear();
        manager.showInterstitial(activity, 1);
        // With the interstitial cleared, the request with code 0 still ends in onAdClosed carrying
        // that code.
        manager.setInterstitialAd(null);
        manager.showInterstitial(activity, 0);
        assertEquals(List.of(1, 0), events);

        manager.loadBanner(activity);
        assertNotNull(manager.getBannerAd());
        // loadBanner reports through onAdLoaded as the third event, with the same view the manager
        // keeps.
        assertSame(manager.getBannerAd(), events.get(2));
    }
}
