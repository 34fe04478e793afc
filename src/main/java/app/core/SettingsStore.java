package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app's settings, all kept in the "PREF_FILE" preferences: weighting (0 = A, 1 = C, 2 = Z),
 * calibration offset in dB, mode (0 = dark, 1 = light), graph type (0 = level, 1 = spectrum,
 * 2 = waveform), response preset and premium state (0 = free, 1 = paid, 2 = pending).
 */
public final class SettingsStore {
    private static final String FILE = "PREF_FILE";

    private SettingsStore() {
    }

    /**
     * Every setting lives in this one file. Renaming a key makes its stored value read as the
     * default.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but getters on this file see the new value at
        // once.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getWeighting(Context context) {
        return prefs(context).getInt("weighting", 0);
    }

    public static void setWeighting(Context context, int weighting) {
        putInt(context, "weighting", weighting);
    }

    public static float getCalibration(Context context) {
        return prefs(context).getFloat("calibration", 0f);
    }

    public static void setCalibration(Context context, float calibration) {
        prefs(context).edit().putFloat("calibration", calibration).apply();
    }

    public static int getMode(Context context) {
        return prefs(context).getInt("mode", 0);
    }

    public static void setMode(Context context, int mode) {
        putInt(context, "mode", mode);
    }

    /**
     * Puts the stored mode in force: mode 0 uses the night theme, mode 1 the day theme.
     */
    public static void applyMode(Context context) {
        // With nothing stored the mode is 0, so a fresh install starts with the night theme.
        AppCompatDelegate.setDefaultNightMode(getMode(context) == 0 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static int getGraphType(Context context) {
        return prefs(context).getInt("graph", 0);
    }

    /**
     * Cycles the graph type 0 → 1 → 2 → 0.
     */
    public static void toggleGraphType(Context context) {
        // Values outside 0..2 are brought back into range, for example a stored 4 becomes (4 + 1)
        // % 3 = 2.
        putInt(context, "graph", (getGraphType(context) + 1) % 3);
    }

    public static int getResponse(Context context) {
        return prefs(context).getInt("response", 0);
    }

    public static void setResponse(Context context, int response) {
        putInt(context, "response", response);
    }

    /**
     * This returns the state, not a flag: only 1 means paid, and 2 (pending) is not premium.
     */
    public static int isPremium(Context context) {
        return prefs(context).getInt("premium", 0);
    }

    public static void setPremium(Context context, int state) {
        putInt(context, "premium", state);
    }
}
