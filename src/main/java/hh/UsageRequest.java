/*
 * A Callable whose index picks the work. Index 2 asks NetworkStatsManager, taken from the holder's
 * context, for usage from the period's start up to now and returns the combined byte total boxed
 * as a Long; any other index returns null.
 */
package hh;

import android.app.usage.NetworkStatsManager;
import android.net.ConnectivityManager;

import usagewidget.UsageHolder;

import java.util.concurrent.Callable;

import bh.HomeViewModel;
import pg.UsagePeriod;

/** 2: the bytes received and sent over Wi-Fi and mobile in the period so far. */
public class UsageRequest implements Callable<Object> {
    public final UsageHolder holder;
    public final int type;
    public final UsagePeriod period;

    public UsageRequest(UsageHolder holder, int type, UsagePeriod period) {
        this.holder = holder;
        this.type = type;
        this.period = period;
    }

    @Override
    public Object call() {
        switch (type) {
            case 2: {
                NetworkStatsManager stats = holder.context.getSystemService(NetworkStatsManager.class);
                long end = System.currentTimeMillis();
                // The period turns the current time into its own start, so the window always ends
                // at the moment of the call.
                long start = period.start(end);
                long[] wifi = HomeViewModel.device(stats, ConnectivityManager.TYPE_WIFI, start, end);
                long[] mobile = HomeViewModel.device(stats, ConnectivityManager.TYPE_MOBILE, start, end);
                // Both entries of each pair are summed. For example, 100 and 50 over Wi-Fi plus 30
                // and 20 over mobile give 200.
                return wifi[0] + wifi[1] + mobile[0] + mobile[1];
            }
            default:
                return null;
        }
    }
}
