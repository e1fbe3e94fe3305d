// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls, drawn plainly. Not the library's code.
package com.github.mikephil.charting.utils;

/** Stand-in: handed to value formatters; holds nothing here. */
public class ViewPortHandler {
}
