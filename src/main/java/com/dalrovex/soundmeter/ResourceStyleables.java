package com.dalrovex.soundmeter;

/**
 * Attribute arrays of the app's own widgets, for obtainStyledAttributes.
 */
public final class ResourceStyleables {

    /**
     * LevelGraphView reads index 0 as labelsOnTop.
     */
    public static final int[] LevelGraphView = {R.attr.labelsOnTop};

    private ResourceStyleables() {
    }
}
