/*
 * Robolectric tests cover device discovery on a loopback Wi-Fi: the home button's subnet scan and
 * its list, the host details screen, the own-MAC popup, the widget's refresh and tap, a refresh
 * while disconnected, and how the scanner types hosts and merges vendor and saved data. setUp
 * resets every shared singleton before each test, namely both database instances, the repository
 * and the static device list, since they would otherwise carry one test's results into the next.
 * Scan results land in Scanner.devices, and the list, the widget count and the assertions all read
 * from there.
 */
package suite.discoverdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.seltalix.ddf.database.DeviceEntity;
import com.seltalix.ddf.database.DevicesDatabase;
import com.seltalix.ddf.database.VendorsDatabaseRoom;
import com.seltalix.ddf.models.HostModel;
import com.seltalix.wifiheart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import devicestore.DeviceRepository;
import discovery.DeviceScanner;
import discovery.Scanner;
import hosts.HostType;
import suite.core.presentation.activities.MainActivity;
import suite.widgets.framework.devices.DevicesInfoWidgetProvider;
import testing.Home;

/** Wi-Fi on loopback: this device 127.0.0.5, gateway 127.0.0.1, so every probe stays on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // Open databases are closed before their static instances are nulled, so the next
        // getInstance builds a new one and no earlier connection stays open.
        if (DevicesDatabase.instance != null) DevicesDatabase.instance.close();
        if (VendorsDatabaseRoom.instance != null) VendorsDatabaseRoom.instance.close();
        DevicesDatabase.instance = null;
        VendorsDatabaseRoom.instance = null;
        // view models get the first test's application (AndroidViewModelFactory keeps it): the
        // repository is made here with this test's one
        DeviceRepository.instance = new DeviceRepository(context);
        // The static device list outlives each test, so it is cleared to make counts start at
        // zero.
        Scanner.devices.clear();
        Home.connectWifi();
        setMask(0xf8ffffff); // 255.255.255.248: 127.0.0.1 - 127.0.0.6
    }

    /**
     * Only the netmask of the shadowed DhcpInfo changes, and its address and gateway stay. The int
     * uses Android's little-endian order, so the last octet sits in the high byte, as with the f8
     * in 0xf8ffffff.
     */
    private void setMask(int netmask) {
        WifiManager wifi = context.getSystemService(WifiManager.class);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        dhcp.netmask = netmask;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The list is measured and laid out at a fixed 1080 by 1920, so the RecyclerView attaches its
     * rows as children and getChildAt can reach them.
     */
    private static RecyclerView list(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void homeButtonScansTheSubnetAndARowOpensTheHost() throws Exception {
        MainActivity activity = Home.launch();
        activity.findViewById(R.id.discover_devices_btn).performClick();
        Home.idle();
        Home.await(() -> text(activity.getWindow().getDecorView(), R.id.result).equals("6 devices found"));

        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.footer).startsWith("Last scan: "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());
        RecyclerView list = list(activity);
        assertEquals(6, list.getChildCount());
        View local = list.getChildAt(0);
        assertEquals("This device", text(local, R.id.row_name));
        assertEquals("127.0.0.5", text(local, R.id.row_ip));
        assertEquals("Gateway", text(list.getChildAt(1), R.id.row_name));
        assertEquals("127.0.0.1", text(list.getChildAt(1), R.id.row_ip));
        assertEquals("127.0.0.2", text(list.getChildAt(2), R.id.row_ip));
        assertEquals(6, activity.hostsData.getValue().size());

        // Tapping a row navigates to the device screen for that host, which has Info and Status
        // tabs.
        list.getChildAt(2).performClick();
        Home.idle();
        assertEquals(R.id.deviceFragment, activity.navController.getCurrentDestination().getId());
        assertEquals("127.0.0.2", text(activity.getWindow().getDecorView(), R.id.device_ip));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Info", tabs.getTabAt(0).getText().toString());
        assertEquals("Status", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void ownMacShowsNotAvailableWithItsInfoPopup() throws Exception {
        MainActivity activity = Home.launch();
        activity.findViewById(R.id.discover_devices_btn).performClick();
        // The test waits only until the scan has added its first host. Row 0 is this device, and
        // its MAC reads N/A.
        Home.await(() -> !Scanner.devices.isEmpty());
        list(activity).getChildAt(0).performClick();
        Home.idle();

        TextView mac = activity.findViewById(R.id.device_mac);
        assertEquals("N/A", mac.getText().toString());
        mac.performClick();
        // The popup's button opens the restrictions page from a string resource. Once
        // checkActivities is on, the second press must not crash even though nothing resolves the
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(context.getString(R.string.mac_restrictions_url), browser.getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        mac.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
    }

    @Test
    public void widgetRefreshScansAndCountsTheDevices() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // The new widget shows 0. Its refresh button starts a scan, and once six hosts are found
        // and the looper is idled, the widget is redrawn with 6.
        int id = shadowOf(widgets).createWidget(DevicesInfoWidgetProvider.class, R.layout.discover_devices_widget_layout);
        assertEquals("0", text(shadowOf(widgets).getViewFor(id), R.id.devices_count));
        shadowOf(widgets).getViewFor(id).findViewById(R.id.refresh_btn).performClick();
        Home.await(() -> Scanner.devices.size() == 6);
        Home.idle();
        assertEquals("6", text(shadowOf(widgets).getViewFor(id), R.id.devices_count));

        // a tap opens the devices screen
        shadowOf(widgets).getViewFor(id).performClick();
        // The widget's tap starts its intent from the application context. Setting first to false
        // keeps the MainActivity built from that intent off its first-run path, so it opens
        // devicesFragment.
        Intent open = shadowOf((Application) context).getNextStartedActivity();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Home.idle();
        assertEquals(R.id.devicesFragment, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void refreshWhileDisconnectedShowsTheToastAndStopsTheSpinner() {
        // With Wi-Fi disabled, the rescan item toasts Disconnected, stops the spinner the test
        // started, shows Disconnected in the empty view and leaves the scanner not running.
        context.getSystemService(WifiManager.class).setWifiEnabled(false);
        MainActivity activity = Home.launch();
        activity.findViewById(R.id.discover_devices_btn).performClick();
        Home.idle();
        SwipeRefreshLayout swiper = activity.findViewById(R.id.swiper);
        swiper.setRefreshing(true);
        shadowOf(activity).clickMenuItem(R.id.rescan_action);

        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(swiper.isRefreshing());
        assertEquals("Disconnected", text(activity.getWindow().getDecorView(), R.id.no_devices));
        assertFalse(((DeviceScanner) DeviceRepository.instance.dataSource.scanner).running);
    }

    @Test
    public void scanTypesHostsAndAddsVendorAndSavedData() throws Exception {
        setMask(0xfcffffff); // /30: 127.0.0.5 and 127.0.0.6, the gateway outside
        WifiInfo info = context.getSystemService(WifiManager.class).getConnectionInfo();
        shadowOf(info).setMacAddress("00:0c:29:01:02:03");
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);
        DeviceEntity saved = new DeviceEntity();
        saved.address = "00:0C:29:01:02:03";
        saved.nickname = "My phone";
        saved.enabled = true;
        // The upsert runs on its own thread, and join waits for it, so the nickname is stored
        // before the scan reads it.
        Thread save = new Thread(() -> DevicesDatabase.getInstance(context).getDeviceDao().upsert(saved));
        save.start();
        save.join();

        DeviceScanner scanner = (DeviceScanner) DeviceRepository.instance.dataSource.scanner;
        scanner.startScan();
        Home.await(() -> !scanner.running);
        // This device is typed LOCAL and carries the looked-up vendor, the saved nickname and
        // isWOL set to true. The other host is typed DEVICE.
        assertEquals(2, Scanner.devices.size());
        HostModel local = Scanner.devices.get(0);
        assertEquals(HostType.LOCAL, local.getHostType());
        assertEquals("VMware, Inc.", local.getVendor());
        assertEquals("My phone", local.getCustomName());
        assertTrue(local.isWOL());
        assertEquals(HostType.DEVICE, Scanner.devices.get(1).getHostType());

        // no address: the scan fails and empties the list
        shadowOf(context.getSystemService(WifiManager.class)).setDhcpInfo(new DhcpInfo());
        scanner.startScan();
        Home.await(() -> !scanner.running);
        assertTrue(scanner.result.failed);
        assertEquals(0, Scanner.devices.size());
    }
}
