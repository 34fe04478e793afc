/*
 * Stand-in for the line-chart library (not served here), holding only what Detail calls. It draws
 * the real lines of the entries it is given and moves its viewport as told.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
