// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls, drawn plainly. Not the library's code.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in: turns an axis position into its label. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
