/*
 * Stand-in for the ads SDK's banner view (the SDK is not served here): a plain placeholder that
 * shows the word "Ad" and always loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);
    }

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#FFE082"));
        setTextColor(Color.parseColor("#202020"));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdListener listener) {
        // Calls back synchronously, before loadAd returns, while a real banner loads
        // asynchronously.
        listener.onAdLoaded();
    }
}
