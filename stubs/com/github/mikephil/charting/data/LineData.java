// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls, drawn plainly. Not the library's code.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Stand-in: the data sets of one chart and the formatter of their point values. */
public class LineData {
    private final List<ILineDataSet> dataSets;
    private IValueFormatter formatter = null;

    public LineData(ILineDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The text drawn beside a point: the formatter's, else the number. */
    public String getFormattedValue(Entry entry, int dataSetIndex, ViewPortHandler handler) {
        if (formatter != null) return formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, handler);
        return String.format(Locale.US, "%.1f", entry.getY());
    }
}
