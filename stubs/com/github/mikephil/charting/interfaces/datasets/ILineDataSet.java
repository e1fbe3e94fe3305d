// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls, drawn plainly. Not the library's code.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Stand-in: what the chart reads from a line data set. */
public interface ILineDataSet {
    String getLabel();

    List<Entry> getValues();

    int getEntryCount();

    int getColor();

    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();

    float getValueTextSize();
}
