// Stand-in for MPAndroidChart's AxisBase: the axis settings the app sets, kept for the stand-in chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {
    private ValueFormatter valueFormatter;
    private int textColor;
    private int gridColor;
    private boolean drawGridLines = true;
    private boolean enabled = true;
    private float axisMinimum;
    private float axisMaximum;

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
