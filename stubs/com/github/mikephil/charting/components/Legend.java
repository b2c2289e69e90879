// Stand-in for MPAndroidChart's Legend: keeps its settings; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { LINE }

    private LegendForm form;
    private int textColor;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
