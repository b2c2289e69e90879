package qg;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Labels the x axis with the time of the curve's point x, at the precision of the curve's step. */
public class TimeAxisFormatter extends ValueFormatter {
    /** The curve's {time, received, sent} points. */
    public List<long[]> points = new ArrayList<>();

    @Override
    public String getFormattedValue(float value) {
        int i = Math.round(value);
        if (i < 0 || i >= points.size()) {
            return "";
        }
        long step = points.size() > 1 ? points.get(1)[0] - points.get(0)[0] : 0;
        String pattern = step < 60_000L ? "HH:mm:ss" : step < 86_400_000L ? "HH:mm" : step < 28 * 86_400_000L ? "dd MMM" : "MMM";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(points.get(i)[0]));
    }
}
