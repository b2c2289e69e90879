/*
 * Wraps Android's Formatter.formatFileSize, which needs a Context for locale-aware units, and
 * appends "/s" when the value is a rate.
 */
package utils;

import android.content.Context;
import android.text.format.Formatter;

/** Formats data sizes ("0 B", "1.5 MB"), or speeds with perSecond ("1.5 MB/s"). */
public class SizeFormatter {
    public final Context context;

    public SizeFormatter(Context context) {
        this.context = context;
    }

    public String format(boolean perSecond, long bytes) {
        return Formatter.formatFileSize(context, bytes) + (perSecond ? "/s" : "");
    }
}
