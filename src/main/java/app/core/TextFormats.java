package app.core;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.dalrovex.soundmeter.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text and colour helpers shared by the screens and widgets: levels, durations, dates and the
 * weighting names.
 */
public final class TextFormats {
    /**
     * Upper bounds (exclusive) of the level bands; a level at or above the last one is in the
     * top band.
     */
    private static final float[] BANDS = {30, 50, 70, 85, 100};
    /**
     * band returns 0..5, so this array and the level_descriptions array need one more entry than
     * BANDS.
     */
    private static final int[] BAND_COLORS = {R.color.level_quiet, R.color.level_moderate,
            R.color.level_loud, R.color.level_very_loud, R.color.level_harmful, R.color.level_painful};

    private TextFormats() {
    }

    private static int band(float db) {
        int i = 0;
        while (i < BANDS.length && !(db < BANDS[i])) i++;
        return i;
    }

    /**
     * The colour (not the resource id) of the band the level falls in.
     */
    public static int levelColorRes(Context context, float db) {
        // Despite the name, this returns the colour value, not the resource id.
        return ContextCompat.getColor(context, BAND_COLORS[band(db)]);
    }

    public static String levelDescription(Context context, float db) {
        return context.getResources().getStringArray(R.array.level_descriptions)[band(db)];
    }

    public static String weightingUnit(int weighting) {
        // Any value other than 1 or 2 is labelled A, the same default as weightingDb.
        return weighting == 1 ? "dB-C" : weighting == 2 ? "dB-Z" : "dB-A";
    }

    public static String weightingLabel(Context context, int weighting) {
        return context.getString(weighting == 1 ? R.string.weighting_c : weighting == 2 ? R.string.weighting_z : R.string.weighting_a);
    }

    public static String formatDb(float db, boolean withUnit) {
        // The default locale may use a decimal comma, so this text is for display only.
        return String.format(Locale.getDefault(), "%.1f", db) + (withUnit ? " dB" : "");
    }

    /**
     * The level with a smaller " dB" unit after it when withUnit is set.
     */
    public static CharSequence formatDbSpan(float db, boolean withUnit) {
        String number = formatDb(db, false);
        if (!withUnit) return number;
        SpannableString text = new SpannableString(number + " dB");
        // The smaller size covers the space as well as "dB".
        text.setSpan(new RelativeSizeSpan(0.6f), number.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static String formatSignedDb(float db) {
        return String.format(Locale.getDefault(), "%+.1f dB", db);
    }

    /**
     * The current level as it reads once the working offset replaces the stored calibration.
     */
    public static String formatLevelLabel(Context context, float currentDb, float storedCalibration,
                                          float workingOffset, int weighting) {
        // The stored calibration is removed and the working offset added. For example, 65.0 with a
        // stored 2.0 and a working 3.5 reads 66.5.
        return context.getString(R.string.calib_level, formatDb(currentDb - storedCalibration + workingOffset, false), weightingUnit(weighting));
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on.
     */
    public static String formatDuration(long millis) {
        // Negative durations show as zero. For example, 65000 gives 01:05 and 3725000 gives
        // 1:02:05.
        long seconds = Math.max(0, millis) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDateTime(long timestamp) {
        // Uses the device's default locale and time zone.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(timestamp));
    }

    public static String formatIsoTimestamp(long timestamp) {
        // XXX writes the zone offset as +02:00, or Z for UTC.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date(timestamp));
    }
}
