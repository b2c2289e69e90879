/*
 * Schedules one WorkManager run of WidgetDataUsageWorker for a usage period, passing the period's
 * ordinal as input data.
 */
package usagewidget;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import pg.UsagePeriod;
import suite.widgets.framework.usage.worker.WidgetDataUsageWorker;

/** Refreshes the usage widgets of a period through WidgetDataUsageWorker (one run per period at a time). */
public final class UsageWidgetUpdater {
    public static void update(Context context, UsagePeriod period) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WidgetDataUsageWorker.class)
                .setInputData(new Data.Builder().putInt("period", period.ordinal()).build())
                .build();
        // The unique work name is built per period and uses REPLACE, so a new request for the same
        // period cancels the pending one while different periods run side by side. The worker must
        // map "period" back through the same enum order.
        WorkManager.getInstance(context).enqueueUniqueWork("usage_widget_" + period.name(), ExistingWorkPolicy.REPLACE, request);
    }
}
