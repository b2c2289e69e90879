package qg;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.seltalix.wifiheart.R;

/** Shows the data size of the chart's selected point (y in KB). */
public class ChartMarkerView extends MarkerView {
    public final TextView text;

    public ChartMarkerView(Context context) {
        super(context, R.layout.chart_marker);
        text = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        text.setText(Formatter.formatShortFileSize(getContext(), (long) (e.getY() * 1024)));
        super.refreshContent(e, highlight);
    }
}
