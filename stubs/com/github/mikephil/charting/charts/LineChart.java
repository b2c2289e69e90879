// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served here): a plain
// View that keeps its data and settings and draws each data set as a polyline (no touch, zoom or marker).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private MarkerView marker;
    private String noDataText = "";
    private boolean autoScale;
    private float visibleXRange = Float.MAX_VALUE;
    private float viewX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The marker is kept but never drawn, since nothing here highlights an entry, whereas
     * MPAndroidChart shows it over a highlighted value.
     */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /**
     * Touch is ignored in this stub, unlike MPAndroidChart, where enabling it lets the user drag
     * the chart and highlight values.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Ignored here, while MPAndroidChart uses it to zoom both axes together with a pinch.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * The description is dropped and never drawn, whereas MPAndroidChart draws its text in a
     * corner of the chart.
     */
    public void setDescription(Description description) {
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScale = enabled;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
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

    public void fitScreen() {
        visibleXRange = Float.MAX_VALUE;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void moveViewTo(float x, float y, YAxis.AxisDependency axis) {
        viewX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, 0, getHeight() / 2f, paint);
            return;
        }
        float minX = visibleXRange == Float.MAX_VALUE ? 0 : Math.max(0, viewX - visibleXRange);
        float maxX = minX, maxY = axisLeft.getAxisMaximum();
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                maxX = Math.max(maxX, e.getX());
                if (autoScale && e.getX() >= minX) maxY = Math.max(maxY, e.getY());
            }
        }
        float w = getWidth(), h = getHeight() - paint.getTextSize();
        float spanX = Math.max(1, Math.min(maxX - minX, visibleXRange)), spanY = Math.max(1, maxY - axisLeft.getAxisMinimum());
        paint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            List<Entry> values = set.getValues();
            for (int i = 1; i < values.size(); i++) {
                Entry a = values.get(i - 1), b = values.get(i);
                canvas.drawLine((a.getX() - minX) * w / spanX, h - (a.getY() - axisLeft.getAxisMinimum()) * h / spanY,
                        (b.getX() - minX) * w / spanX, h - (b.getY() - axisLeft.getAxisMinimum()) * h / spanY, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        if (axisLeft.getValueFormatter() != null) canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(maxY), 0, paint.getTextSize(), paint);
        if (xAxis.getValueFormatter() != null) canvas.drawText(xAxis.getValueFormatter().getFormattedValue(minX), 0, getHeight(), paint);
    }
}
