/*
 * Function object that takes a JSONObject and returns the string value of its "nas" field.
 */
package app.velneren;

import com.google.android.gms.internal.ads.lu0;

import java.util.List;

import org.json.JSONObject;

final class NasExtractor implements lu0 {
    static final NasExtractor INSTANCE = new NasExtractor();

    private NasExtractor() {
    }
    @Override
    public final Object apply(Object o) {
        JSONObject object = (JSONObject) o;
        List list = ClickUrlHelper.ENTRIES;
        // optString returns a default instead of throwing when "nas" is absent.
        return object.optString("nas");
    }
}
