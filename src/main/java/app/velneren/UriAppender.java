/*
 * Function object holding one Uri that combines it with each incoming string through
 * ClickUrlHelper.buildUri.
 */
package app.velneren;

import android.net.Uri;

import com.google.android.gms.internal.ads.lu0;

final class UriAppender implements lu0 {
    private final Uri uri;

    UriAppender(ClickUrlHelper helper, Uri uri) {
        this.uri = uri;
    }

    @Override
    public final Object apply(Object o) {
        // The input must be a String, or the cast fails.
        return ClickUrlHelper.buildUri(uri, (String) o);
    }
}
