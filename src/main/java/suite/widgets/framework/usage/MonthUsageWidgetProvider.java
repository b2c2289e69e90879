/*
 * Month usage widget provider that redraws through UsageWidgetUpdater with the MONTH period when
 * the first widget is enabled and on each force-refresh or widget-update broadcast.
 */
package suite.widgets.framework.usage;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import pg.UsagePeriod;

import usagewidget.UsageWidgetUpdater;

public class MonthUsageWidgetProvider extends AppWidgetProvider {
	public static final int defaultValue = 0;

	public final void onEnabled(Context context) {
		super.onEnabled(context);
		UsageWidgetUpdater.update(context, UsagePeriod.MONTH);
	}

	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// The force-refresh action is matched exactly and the update action case-insensitively;
		// any other action only reaches super's dispatch.
		if ("com.seltalix.appwidget.FORCE_REFRESH".equals(intent.getAction()) || "android.appwidget.action.APPWIDGET_UPDATE".equalsIgnoreCase(intent.getAction())) {
			UsageWidgetUpdater.update(context, UsagePeriod.MONTH);
		}
	}

	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
