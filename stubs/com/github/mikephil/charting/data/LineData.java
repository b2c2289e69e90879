// Stand-in for MPAndroidChart's LineData: the data sets of a LineChart.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * Ignored here, while MPAndroidChart applies this colour to the value labels of every data
     * set.
     */
    public void setValueTextColor(int color) {
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            count += set.getValues().size();
        }
        return count;
    }
}
