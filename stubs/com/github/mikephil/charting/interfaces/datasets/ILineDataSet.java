/*
 * Stand-in for the line-chart library (not served here), holding only what Detail calls. It draws
 * the real lines of the entries it is given and moves its viewport as told.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    void addEntry(Entry entry);

    int getColor();

    float getLineWidth();
}
