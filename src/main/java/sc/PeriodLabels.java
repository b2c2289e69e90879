/*
 * Looks the label up by the enum's ordinal, so the array must list the periods in enum order; an
 * ordinal past the array's end throws.
 */
package sc;

import android.content.Context;

import com.seltalix.wifiheart.R;

import pg.UsagePeriod;

/** The name of a usage period, as in the traffic monitor's period list. */
public final class PeriodLabels {
    public static String getLabel(Context context, UsagePeriod period) {
        return context.getResources().getStringArray(R.array.traffic_period)[period.ordinal()];
    }
}
