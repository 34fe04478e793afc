/*
 * Stand-in for the consent SDK (not served here): it reports that no consent is required, so ads
 * may be requested and no consent form is ever shown.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public interface UpdateListener {
        void onUpdated();

        void onFailed(String message);
    }

    public void requestConsentInfoUpdate(Activity activity, UpdateListener listener) {
        listener.onUpdated();
    }

    public boolean isConsentFormRequired() {
        return false;
    }

    public boolean canRequestAds() {
        return true;
    }
}
