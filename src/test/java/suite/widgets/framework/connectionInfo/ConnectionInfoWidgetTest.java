/*
 * Tests the connection-info home screen widget. A forced refresh fills in the LAN address from
 * Wi-Fi state and the external address from an IP echo endpoint, hiding the refresh button while
 * the request is out. setUp points the app's ip_api setting at a local echo server, sets up
 * loopback Wi-Fi and places one widget whose views the tests read back. WorkManager runs on a
 * synchronous executor, so the Wi-Fi-off case is settled as soon as onReceive returns, while tests
 * that need a reply poll with Home.await.
 */
package suite.widgets.framework.connectionInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import api.ApiClient;

import com.seltalix.wifiheart.R;

import ipecho.IpEchoServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import testing.Home;

@RunWith(RobolectricTestRunner.class)
public class ConnectionInfoWidgetTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final WifiManager wifi = app.getSystemService(WifiManager.class);
    private IpEchoServer ipService;
    private View widget;

    @Before
    public void setUp() throws Exception {
        // The synchronous executor runs enqueued work inline on the thread that enqueues it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        ipService = new IpEchoServer(0);
        // The widget reads its endpoint from the shared client settings, so this sends its
        // requests to the local server.
        ApiClient.getInstance().settings.put("ip_api", ipService.url());
        Home.connectWifi();
        // placed while Wi-Fi is off, so its first fill requests nothing
        wifi.setWifiEnabled(false);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // getViewFor gives the inflated widget view that the assertions read.
        widget = widgets.getViewFor(widgets.createWidget(ConnectionInfoWidgetProvider.class, R.layout.ip_widget_layout));
        wifi.setWifiEnabled(true);
    }

    @After
    public void tearDown() {
        ipService.stop();
    }

    private String text(int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private void forceRefresh() {
        // A new provider instance receives the broadcast directly, as the system would deliver it;
        // the action string must match the one the provider handles.
        new ConnectionInfoWidgetProvider().onReceive(app, new Intent("com.seltalix.appwidget.FORCE_REFRESH"));
    }

    @Test
    public void forceRefreshShowsLanAndExternalIp() throws Exception {
        forceRefresh();
        // The external address comes from the local server's reply, which arrives off the main
        // thread, so it is polled for.
        Home.await(() -> "127.0.0.1".equals(text(R.id.external_ip_txtv)));
        // The LAN address comes from the DhcpInfo that connectWifi() set.
        assertEquals("127.0.0.5", text(R.id.lan_ip_txtv));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.refresh_btn).getVisibility());
        widget.findViewById(R.id.widget_root).performClick();
        // A tap on the widget root starts an activity with the deep link.
        assertEquals("wifiHeart://connectionDetails", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void refreshButtonHiddenUntilTheRequestEnds() throws Exception {
        // This socket accepts the connection but never answers, so the request stays open while
        // the in-flight state is checked; closing it later makes the request fail.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiClient.getInstance().settings.put("ip_api", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            forceRefresh();
            // Blocking on accept() proves the request reached the server before the views are
            // read.
            Socket request = silent.accept();
            Home.idle();
            assertEquals("Please wait…", text(R.id.external_ip_txtv));
            assertEquals(View.GONE, widget.findViewById(R.id.refresh_btn).getVisibility());
            request.close();
        }
        // The server socket is closed on leaving the try block, so the failure text is only
        // awaited after both sockets are gone.
        Home.await(() -> "Unavailable".equals(text(R.id.external_ip_txtv)));
        assertEquals("127.0.0.5", text(R.id.lan_ip_txtv));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.refresh_btn).getVisibility());
    }

    @Test
    public void wifiOffRequestsNothing() throws Exception {
        wifi.setWifiEnabled(false);
        forceRefresh();
        // The widget enqueues unique work under this name; with the synchronous executor it has
        // already run, and it ended FAILED.
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("connection_info_widget").get().get(0);
        assertEquals(WorkInfo.State.FAILED, work.getState());
        // No request reached the echo server. The LAN field also stays empty, because the fill in
        // setUp ran with Wi-Fi off as well.
        assertEquals(0, ipService.requests.get());
        assertEquals("", text(R.id.lan_ip_txtv));
    }
}
