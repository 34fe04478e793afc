package app.core;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banners and the interstitial of the ads SDK and reports them to the screen.
 */
public class AdManager {

    /**
     * The main screen and Detail each implement the methods of their own events.
     */
    public interface AdCallback {
        default void onTopBannerLoaded(AdView adView) {
        }

        default void onBottomBannerLoaded(AdView adView) {
        }

        default void onAdLoaded(AdView adView) {
        }

        default void onAdFailed(AdView adView) {
        }

        default void onAdClosed(int request) {
        }
    }

    /**
     * A no-op default, so the loaders can report before setCallback is called without checking for
     * null.
     */
    private AdCallback callback = new AdCallback() {
    };
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public AdView getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(AdView bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Loads the main screen's banner, and the interstitial for later, unless they are loaded.
     */
    public void startTopAds(Activity activity) {
        if (interstitialAd == null) InterstitialAd.load(activity, ad -> interstitialAd = ad);
        if (bannerAd != null) return;
        AdView view = new AdView(activity);
        view.loadAd(new AdView.AdListener() {
            @Override
            public void onAdLoaded() {
                // bannerAd is set only on success, so after a failed load the next call creates a
                // new view and tries again.
                bannerAd = view;
                callback.onTopBannerLoaded(view);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    /**
     * Loads the banner at the bottom of a screen.
     */
    public void loadBanner(Activity activity) {
        // A banner kept from an earlier load is loaded again instead of creating a second view.
        AdView view = bannerAd != null ? bannerAd : new AdView(activity);
        view.loadAd(new AdView.AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd = view;
                callback.onBottomBannerLoaded(view);
                callback.onAdLoaded(view);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onAdFailed(view);
            }
        });
    }

    /**
     * Shows the interstitial if one is loaded; either way the request ends in onAdClosed.
     */
    public void showInterstitial(Activity activity, int request) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            // With no ad loaded the request still ends in onAdClosed, so the caller waiting on it
            // goes on.
            callback.onAdClosed(request);
            return;
        }
        // The field is cleared before showing, so a second call made while this ad is open goes
        // straight to onAdClosed. A replacement is loaded only after this one closes.
        interstitialAd = null;
        ad.show(activity, () -> {
            callback.onAdClosed(request);
            InterstitialAd.load(activity, loaded -> interstitialAd = loaded);
        });
    }
}
