package app.core;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

/**
 * Asks the consent SDK whether ads may be requested before any are loaded.
 */
public class ConsentHelper {

    public interface ConsentDismissListener {
        /**
         * A consent form was shown and closed; hasError when it could not be shown.
         */
        void onConsentResult(boolean hasError);

        /**
         * No consent form was needed.
         */
        void onConsentSkipped();
    }

    private final ConsentInformation consentInformation = new ConsentInformation();
    private ConsentDismissListener listener;

    public ConsentHelper(Activity activity) {
    }

    public void setDismissListener(ConsentDismissListener listener) {
        this.listener = listener;
    }

    public void requestConsent(Activity activity) {
        consentInformation.requestConsentInfoUpdate(activity, new ConsentInformation.UpdateListener() {
            @Override
            public void onUpdated() {
                // With no listener the result is dropped, so setDismissListener must come before
                // requestConsent.
                if (listener == null) return;
                if (consentInformation.isConsentFormRequired()) {
                    // The SDK offers no form to show here.
                    listener.onConsentResult(true);
                } else {
                    listener.onConsentSkipped();
                }
            }

            @Override
            public void onFailed(String message) {
                // A failed update is reported like a form that could not be shown, with hasError
                // true.
                if (listener != null) listener.onConsentResult(true);
            }
        });
    }

    /**
     * This reflects the latest update, so ask after requestConsent has reported and before loading
     * any ad.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }
}
