package qg;

import android.content.Context;
import android.text.format.Formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Labels the y axis, whose values are KB, as data sizes. */
public class DataSizeAxisFormatter extends ValueFormatter {
    public final Context context;

    public DataSizeAxisFormatter(Context context) {
        this.context = context;
    }

    @Override
    public String getFormattedValue(float value) {
        return Formatter.formatShortFileSize(context, (long) (value * 1024));
    }
}
