/*
 * Stand-in for outside code (com.zx.LB) that MainActivity calls first in onCreate. Its purpose is
 * not shown by the code, and it is not served here; this stand-in does nothing.
 */
package com.zx;

import android.content.Context;

public final class LB {
    private LB() {
    }

    public static void ll(Context context) {
    }
}
