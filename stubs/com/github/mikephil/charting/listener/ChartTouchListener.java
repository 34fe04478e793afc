/*
 * Stand-in for the line-chart library (not served here), holding only what Detail calls. It draws
 * the real lines of the entries it is given and moves its viewport as told.
 */
package com.github.mikephil.charting.listener;

public final class ChartTouchListener {
    /**
     * Only two values; the real enum also names zoom, tap and fling gestures.
     */
    public enum ChartGesture {NONE, DRAG}

    private ChartTouchListener() {
    }
}
