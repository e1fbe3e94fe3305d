// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls, drawn plainly (no renderer, touch or animation). Not the
// library's code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in: a View holding its LineData and drawing each data set as a plain line with its points,
 * the values beside them, axis labels from the formatters and a legend.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is handed out by getAxisRight but never read when drawing, so nothing is
     * drawn for it in this stub, unlike MPAndroidChart, which draws an enabled right axis.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private Description description = null;
    private LineData data = null;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is kept but never drawn in this stub, unlike MPAndroidChart, which draws the
     * text of an enabled description.
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data; nothing is drawn until new data is set. */
    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this stub draws nothing, unlike MPAndroidChart, which draws its no-data
        // text.
        if (data == null) return;
        float d = getResources().getDisplayMetrics().density;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        if (axisLeft.getAxisMinimum() != null) minY = axisLeft.getAxisMinimum();
        maxY = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : maxY + (maxY - minY) * 0.15f;
        if (maxY <= minY) maxY = minY + 1;
        minX -= 0.5f;
        maxX += 0.5f;

        float left = axisLeft.isEnabled() ? (28 + axisLeft.getXOffset()) * d : 8 * d;
        float right = getWidth() - 8 * d;
        float top = 8 * d;
        float bottom = getHeight() - (legend.isEnabled() ? 40 : 20) * d;
        float plotW = right - left, plotH = bottom - top;

        // Grid and left labels: five steps.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(d);
        paint.setColor(Color.LTGRAY);
        // The dash always starts at phase 0 here, so the phase given to enableGridDashedLine is
        // ignored, unlike MPAndroidChart, which passes that phase to the DashPathEffect.
        paint.setPathEffect(axisLeft.getGridDash() == null ? null
                : new DashPathEffect(new float[]{axisLeft.getGridDash()[0] * d, axisLeft.getGridDash()[1] * d}, 0));
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.DKGRAY);
        text.setTextSize(10 * d);
        for (int i = 0; i <= 4; i++) {
            float value = minY + (maxY - minY) * i / 4f;
            float y = bottom - plotH * i / 4f;
            if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(left, y, right, y, paint);
            if (axisLeft.isEnabled()) {
                text.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - 4 * d, y + 4 * d, text);
            }
        }
        paint.setPathEffect(null);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // X labels at whole positions, thinned out when they would crowd.
        float step = Math.max(1f, xAxis.getGranularity());
        int count = (int) ((maxX - minX) / step);
        float every = step * Math.max(1, (count + 5) / 6);
        text.setTextAlign(Paint.Align.CENTER);
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + 14 * d : top + 10 * d;
        for (float x = (float) Math.ceil(minX); x <= maxX; x += every) {
            canvas.drawText(xAxis.getFormattedLabel(x), left + plotW * (x - minX) / (maxX - minX), labelY, text);
        }

        // Each data set: its line, its points and their values.
        int index = 0;
        float legendX = left;
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getValues()) {
                float px = left + plotW * (e.getX() - minX) / (maxX - minX);
                float py = bottom - plotH * (e.getY() - minY) / (maxY - minY);
                if (first) path.moveTo(px, py);
                else path.lineTo(px, py);
                first = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * d);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            Paint valueText = new Paint(Paint.ANTI_ALIAS_FLAG);
            valueText.setColor(Color.DKGRAY);
            valueText.setTextAlign(Paint.Align.CENTER);
            valueText.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
            for (Entry e : set.getValues()) {
                float px = left + plotW * (e.getX() - minX) / (maxX - minX);
                float py = bottom - plotH * (e.getY() - minY) / (maxY - minY);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius() * d, paint);
                canvas.drawText(data.getFormattedValue(e, index, viewPortHandler), px, py - (set.getCircleRadius() + 4) * d, valueText);
            }
            if (legend.isEnabled() && set.getLabel() != null) {
                paint.setColor(set.getColor());
                float ly = getHeight() - 10 * d;
                canvas.drawRect(legendX, ly - 8 * d, legendX + 8 * d, ly, paint);
                text.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), legendX + 12 * d, ly, text);
                legendX += 24 * d + text.measureText(set.getLabel());
            }
            index++;
        }
    }
}
