/*
 * Robolectric tests cover the traffic monitor reached from the home's data usage button: the
 * usage-access prompt, the totals, chart and per-app list for the default week, the period dialog
 * whose choice is saved and restored, and the realtime mode that turns counter deltas into
 * per-second rates. open clicks through to the panel and lets navigation settle. periodDialog
 * opens the range menu item and returns the newest dialog, so it must be called while the panel is
 * showing.
 */
package suite.datausage.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.seltalix.wifiheart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

import analytics.Analytics;
import suite.core.presentation.activities.MainActivity;
import testing.Home;
import testing.NetStats;

@RunWith(RobolectricTestRunner.class)
public class TrafficMonitorFragmentTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void open(MainActivity a) {
        a.findViewById(R.id.data_usage_btn).performClick();
        Home.idle();
    }

    private static AlertDialog periodDialog(MainActivity a) {
        // The dialog is taken as ShadowDialog's latest, so the cast fails if some other kind of
        // dialog was shown last.
        shadowOf(a).clickMenuItem(R.id.select_range_traffic);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutUsageAccessThePanelAsksForIt() {
        // Usage access is denied and its settings action is made resolvable, as in the home banner
        // test. The panel then shows its permission wrapper instead of content, and its button
        // starts that settings action.
        Home.denyUsageAccess();
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccess";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        MainActivity a = Home.launch();
        open(a);

        assertTrue(a.findViewById(R.id.permissions_wrapper).isShown());
        assertFalse(a.findViewById(R.id.content_layout).isShown());
        a.findViewById(R.id.request_usageaccess_btn).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void showsTheWeeksUsageAndAppsAndKeepsTheChosenPeriod() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The app's own uid is mapped to its package so the app list can name the row. The
        // downloads come to 3,000,000 + 500,000 = 3.50 MB, with 1,000,000 uploaded, for 4.50 MB in
        // total. All of it belongs to one uid, which gives a single row.
        int uid = context.getApplicationInfo().uid;
        shadowOf(context.getPackageManager()).setPackagesForUid(uid, context.getPackageName());
        MainActivity a = Home.launch(new NetStats().add(NetStats.WIFI, uid, 3_000_000, 1_000_000)
                .add(NetStats.MOBILE, uid, 500_000, 0));
        open(a);
        Home.await(() -> "3.50 MB".equals(text(a, R.id.t_downoad)));

        assertTrue(a.findViewById(R.id.content_layout).isShown());
        assertEquals("1.00 MB", text(a, R.id.t_upload));
        assertEquals("4.50 MB", text(a, R.id.t_all));
        assertEquals(2, ((LineChart) a.findViewById(R.id.chart)).getData().getDataSets().size());
        RecyclerView apps = a.findViewById(R.id.app_list);
        assertEquals(1, apps.getChildCount());
        assertEquals("WiFi Heart", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("4.50 MB", ((TextView) apps.getChildAt(0).findViewById(R.id.app_usage)).getText().toString());
        // Tapping an app row opens the system details screen for that app through a package: data
        // uri.
        apps.getChildAt(0).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.seltalix.wifiheart", details.getDataString());

        AlertDialog dialog = periodDialog(a);
        ListView periods = dialog.getListView();
        // The week is checked as item 2. Clicking item 1 switches to today, logs query_today as
        // the newest analytics event and stores TODAY under traffic_usage_period. The preferences
        // file read here is named after the package plus "_preferences".
        assertEquals(2, periods.getCheckedItemPosition());
        shadowOf(periods).performItemClick(1);
        Home.idle();
        assertEquals("traffic_monitor=query_today", Analytics.events.get(Analytics.events.size() - 1));
        assertEquals("TODAY", a.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("traffic_usage_period", null));

        // the next visit starts with today
        a.navController.popBackStack();
        Home.idle();
        open(a);
        Home.await(() -> "3.50 MB".equals(text(a, R.id.t_downoad)));
        assertEquals(1, periodDialog(a).getListView().getCheckedItemPosition());
    }

    @Test
    public void realtimeAddsEachSecondsTraffic() {
        // Realtime is item 0, and it takes the counters at 1000 each as its base. After rx is
        // raised to 3000 and tx to 1500 and one second passes, the deltas are 2000 and 500 bytes.
        // They are shown as 2.00 kB/s down, 500 B/s up and 2.50 kB/s together.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        MainActivity a = Home.launch();
        open(a);
        shadowOf(periodDialog(a).getListView()).performItemClick(0);
        Home.idle();
        ShadowTrafficStats.setTotalRxBytes(3000);
        ShadowTrafficStats.setTotalTxBytes(1500);
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("2.00 kB/s", text(a, R.id.t_downoad));
        assertEquals("500 B/s", text(a, R.id.t_upload));
        assertEquals("2.50 kB/s", text(a, R.id.t_all));
        assertEquals(4, ((LineChart) a.findViewById(R.id.chart)).getData().getEntryCount());
    }
}
