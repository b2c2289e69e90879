/*
 * Tests the period usage widgets against traffic served by NetStats. A forced refresh shows a
 * loading state and then the summed usage for the period, a tap on the widget leads to the traffic
 * monitor, and with Wi-Fi off the update worker asks to retry. setUp publishes one Wi-Fi entry
 * before every test, so whatever period a widget asks for, it gets the same bytes.
 */
package suite.widgets.framework.usage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.seltalix.wifiheart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import suite.core.presentation.activities.MainActivity;
import testing.Home;
import testing.NetStats;

@RunWith(RobolectricTestRunner.class)
public class UsageWidgetTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @Before
    public void setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        // 3,000,000 received plus 1,000,000 sent bytes for one app on Wi-Fi sum to 4,000,000,
        // shown below as "4.00" MB, so a megabyte here is 10^6 bytes.
        new NetStats().add(NetStats.WIFI, 10077, 3_000_000, 1_000_000).publish();
    }

    private static int visibility(View widget, int id) {
        return widget.findViewById(id).getVisibility();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void refreshShowsLoadingThenThePeriodsUsage() throws Exception {
        View widget = widgets.getViewFor(widgets.createWidget(WeekUsageWidgetProvider.class, R.layout.usage_widget_layout));
        new WeekUsageWidgetProvider().onReceive(context, new Intent("com.seltalix.appwidget.FORCE_REFRESH"));

        // These are read right after onReceive and before any await, so the loading state is set
        // at once and the results come later.
        assertEquals(View.VISIBLE, visibility(widget, R.id.loadingTv));
        assertEquals(View.GONE, visibility(widget, R.id.resultsWrapper));
        assertEquals(View.GONE, visibility(widget, R.id.refresh_btn));
        Home.await(() -> visibility(widget, R.id.resultsWrapper) == View.VISIBLE);
        assertEquals("4.00", text(widget, R.id.data_usage_txtv));
        assertEquals("MB", text(widget, R.id.data_usage_unit_txtv));
        assertEquals("This week", text(widget, R.id.period_txtv));
        assertEquals(View.GONE, visibility(widget, R.id.loadingTv));
        assertEquals(View.VISIBLE, visibility(widget, R.id.refresh_btn));

        // a tap opens the traffic monitor
        widget.performClick();
        Intent open = shadowOf((Application) context).getNextStartedActivity();
        // MainActivity is built directly here rather than through Home.start, so the intro flag
        // that start() would set is written by hand.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first", false).commit();
        // The widget's intent is passed as the launch intent, so reaching the traffic monitor
        // depends only on what that intent carries.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(R.id.trafficMonitorFragment, a.navController.getCurrentDestination().getId());
    }

    @Test
    public void withWifiOffTheWorkerRetries() throws Exception {
        context.getSystemService(WifiManager.class).setWifiEnabled(false);
        // No widget is created here; the update broadcast alone enqueues the worker.
        new TodayUsageWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));

        WorkInfo work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("usage_widget_TODAY").get().get(0);
        // One finished attempt with the work back in ENQUEUED means the worker returned a retry
        // rather than success or failure.
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        assertEquals(1, work.getRunAttemptCount());
    }
}
