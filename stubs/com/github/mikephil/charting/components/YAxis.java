// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls, drawn plainly. Not the library's code.
package com.github.mikephil.charting.components;

/** Stand-in: a vertical axis; its labels sit xOffset (dp) away from the plot. */
public class YAxis extends AxisBase {
    private float xOffset = 5f;

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getXOffset() {
        return xOffset;
    }
}
