/*
 * Stand-in for the ads SDK's full-screen ad (the SDK is not served here): it loads at once and,
 * when shown, closes at once.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {

    public interface LoadCallback {
        void onAdLoaded(InterstitialAd ad);
    }

    public static void load(Context context, LoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity, Runnable onDismissed) {
        onDismissed.run();
    }
}
