/*
 * Opens the connection details screen in MainActivity, with Wi-Fi connection info, DHCP addresses,
 * a scan result, traffic counters and a local external-IP server all faked. The computation
 * scheduler is swapped for a TestScheduler, so rate sampling moves only when the test advances the
 * clock. The tests check that every field is filled, that a refresh while disconnected reports it
 * and stops, and that a hidden SSID triggers a location request whose refusal is explained in a
 * toast.
 */
package suite.connectiondetails.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import api.ApiClient;

import com.seltalix.netui.RoundSignalView;
import com.seltalix.wifiheart.R;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import ipecho.IpEchoServer;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import suite.core.presentation.activities.MainActivity;
import testing.Home;
import testing.NetStats;

@RunWith(RobolectricTestRunner.class)
public class ConnectionDetailsFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private IpEchoServer ipService;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /** The per-second sampling of signal, link speed and rates runs on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        // The handler is installed before any screen starts, so the screen's per-second sampling
        // uses this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ipService = new IpEchoServer(0);
        ApiClient.getInstance().settings.put("ip_api", ipService.url());
        Home.connectWifi();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set with the quotes that WifiInfo uses; the screen is expected to show
        // LabNet without them.
        shadowOf(info).setSSID("\"LabNet\"");
        shadowOf(info).setBSSID("00:00:0c:12:34:56");
        shadowOf(info).setMacAddress("02:aa:bb:cc:dd:ee");
        shadowOf(info).setFrequency(5180);
        shadowOf(info).setLinkSpeed(433);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0700007f;
        dhcp.gateway = 0x0100007f;
        dhcp.netmask = 0x00ffffff;
        dhcp.dns1 = 0x0200007f;
        dhcp.dns2 = 0x0300007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ScanResult ap = new ScanResult();
        // The BSSID is in upper case here but lower case in the connection info; the test still
        // expects WPA from these capabilities on the screen.
        ap.BSSID = "00:00:0C:12:34:56";
        ap.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(ap));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // These are the starting counters; the first sample is taken from them.
        ShadowTrafficStats.setTotalRxBytes(10_000);
        ShadowTrafficStats.setTotalTxBytes(5_000);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // controller is set only by openByDeepLink, so the test that uses Home.launch skips
            // this.
            controller.pause().stop().destroy();
        }
        ipService.stop();
        // Resetting the plugins hands real schedulers back to the tests that run next.
        RxJavaPlugins.reset();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeButtonShowsEveryFieldOfTheConnection() throws Exception {
        activity = Home.launch();
        activity.findViewById(R.id.connection_details_btn).performClick();
        Home.idle();
        Home.await(() -> "127.0.0.1".equals(text(R.id.connection_details_exip)));
        // Runs the sample that is due at time 0, which records 10,000 received and 5,000 sent
        // bytes.
        clock.triggerActions();
        ShadowTrafficStats.setTotalRxBytes(13_000);
        ShadowTrafficStats.setTotalTxBytes(6_000);
        // One second later the counters are up 3,000 and 1,000 bytes, shown as 3.00 kB/s download
        // and 1.00 kB/s upload.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Home.idle();
        String[] expected = {"LabNet", "00:00:0c:12:34:56", "02:aa:bb:cc:dd:ee", "Cisco Systems, Inc", "5180 MHz",
                "433 Mbps", "WPA", "Connected", "127.0.0.7", "127.0.0.1", "255.255.255.0", "127.0.0.2", "127.0.0.3", "127.0.0.1", "3.00 kB/s", "1.00 kB/s"};
        int[] ids = {R.id.connection_details_ssid, R.id.connection_details_bssid, R.id.connection_details_mac,
                R.id.connection_details_vendor, R.id.connection_details_frequency, R.id.connection_details_linkspeed,
                R.id.connection_details_Security, R.id.connection_details_isconnected, R.id.connection_details_ip,
                R.id.connection_details_gateway, R.id.connection_details_netmask, R.id.connection_details_dns1,
                R.id.connection_details_dns2, R.id.connection_details_exip, R.id.download_txtv, R.id.upload_txtv};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(ids[i]));
        }
        assertEquals("80%", ((RoundSignalView) activity.findViewById(R.id.signalview)).levelText);
    }

    /** Opens the screen through the widget's deep link. */
    private ConnectionDetailsFragment openByDeepLink() {
        controller = Home.start(new NetStats(), new Intent(Intent.ACTION_VIEW, Uri.parse("wifiHeart://connectionDetails")));
        activity = controller.get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the destination the deep link opened.
        return (ConnectionDetailsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void refreshWhileDisconnectedSaysSoAndStops() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Giving the active network empty capabilities makes the screen report Disconnected.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        ConnectionDetailsFragment fragment = openByDeepLink();
        assertEquals("Disconnected", text(R.id.connection_details_isconnected));
        SwipeRefreshLayout swipe = fragment.binding.swipeRefresh;
        // The refreshing flag is set by hand, as a swipe would set it, so the test can check that
        // onRefresh clears it.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void hiddenSsidAsksForLocationAndExplainsARefusal() throws Exception {
        // Without the location permission the SSID reads "<unknown ssid>", which makes the screen
        // request the permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi.getConnectionInfo()).setSSID("<unknown ssid>");
        openByDeepLink();
        // The request may not exist right after launch, so the test waits for it before checking
        // the screen.
        Home.await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals("N/A", text(R.id.connection_details_ssid));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Answering with a denial makes the activity show a toast that explains why the name is
        // missing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Allow location to see the Wi-Fi name", ShadowToast.getTextOfLatestToast());
    }
}
