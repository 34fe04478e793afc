/*
 * Stand-in for the line-chart library (not served here), holding only what Detail calls. It draws
 * the real lines of the entries it is given and moves its viewport as told.
 */
package com.github.mikephil.charting.components;

/**
 * The chart draws no axes, legend or description, so switching them changes nothing.
 */
public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }
}
