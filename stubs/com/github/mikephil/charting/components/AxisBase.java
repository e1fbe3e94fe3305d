// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls, drawn plainly. Not the library's code.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/** Stand-in: what the x and y axes share: on/off, grid lines, label formatter, fixed range. */
public class AxisBase {
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private float[] dash = null;
    private IAxisValueFormatter formatter = null;
    private float granularity = 0f;
    private Float minimum = null, maximum = null;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength};
    }

    public float[] getGridDash() {
        return dash;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label of a position: the formatter's text, else the number. */
    public String getFormattedLabel(float value) {
        if (formatter != null) return formatter.getFormattedValue(value, this);
        return String.format(Locale.US, "%.0f", value);
    }

    public void setAxisMinimum(float min) {
        minimum = min;
    }

    public void setAxisMaximum(float max) {
        maximum = max;
    }

    public void resetAxisMaximum() {
        maximum = null;
    }

    /** The fixed minimum, or null when the data decides. */
    public Float getAxisMinimum() {
        return minimum;
    }

    /** The fixed maximum, or null when the data decides. */
    public Float getAxisMaximum() {
        return maximum;
    }
}
