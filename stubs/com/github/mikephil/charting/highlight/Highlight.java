// Stand-in for MPAndroidChart's Highlight (a selected value); the stand-in chart makes none.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
