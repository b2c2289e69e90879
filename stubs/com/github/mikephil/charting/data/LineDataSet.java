// Stand-in for MPAndroidChart's LineDataSet: entries, label and line style (the stand-in chart uses
// only the colour and line width).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private final String label;
    private int color;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * This setter and the style setters below ignore their argument here, while MPAndroidChart
     * keeps them to draw circles, fills, highlights and value labels.
     */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setCircleColor(int color) {
    }

    public void setDrawCircles(boolean draw) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setFillColor(int color) {
    }

    public void setHighLightColor(int color) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean draw) {
    }
}
