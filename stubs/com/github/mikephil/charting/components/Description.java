// Stand-in for MPAndroidChart's Description (chart description text); the stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Description {
}
