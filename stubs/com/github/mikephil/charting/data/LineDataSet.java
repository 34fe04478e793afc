/*
 * Stand-in for the line-chart library (not served here), holding only what Detail calls. It draws
 * the real lines of the entries it is given and moves its viewport as told.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn as straight segments on the left axis, without circles, values, fill or highlight: the
 * switches for those are accepted and change nothing.
 */
public class LineDataSet implements ILineDataSet {
    public enum Mode {LINEAR, CUBIC_BEZIER}

    private final List<Entry> entries;
    private int color = 0xFF000000;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        // The label is dropped; the real set keeps it for getLabel and the legend.
        this.entries = entries != null ? entries : new ArrayList<>();
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void addEntry(Entry entry) {
        entries.add(entry);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setMode(Mode mode) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setDrawFilled(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}
