/*
 * Adapts a usage result to the widget worker. The stored index picks the action, and only index 22
 * does anything: it passes the value and unit, together with the kept period, to the worker's
 * updateWidgets.
 */
package g4;

import usagewidget.UsageHolder;

import pg.UsagePeriod;
import suite.widgets.framework.usage.worker.WidgetDataUsageWorker;

/** 22: shows a usage result on the period's widgets. */
public class WorkerCallback implements UsageHolder.Callback {
    public final Object target;
    public final int type;
    public final UsagePeriod period;

    public WorkerCallback(Object target, int type, UsagePeriod period) {
        this.target = target;
        this.type = type;
        this.period = period;
    }

    @Override
    public void onUsage(String value, String unit) {
        // Any other index drops the result silently. For index 22 the target must be a
        // WidgetDataUsageWorker, or the cast throws.
        switch (type) {
            case 22:
                ((WidgetDataUsageWorker) target).updateWidgets(value, unit, period, false);
                break;
        }
    }
}
