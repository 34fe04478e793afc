package core;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent and scale-independent sizes to pixels for the current display.
 */
public final class UnitUtils {

    private UnitUtils() {
    }

    public static float toPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float toSp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
