/*
 * Robolectric tests cover the network fixer started from the home's fix button. They include a
 * full run with Wi-Fi, a scan result, a replying DNS server and one open port, ending on shareable
 * scored results. They also include a run where every probe fails yet still scores, plus cancel,
 * recreation, and the console's handling of a clear while lines are still pending. Each run is
 * read from the console once its Score line appears. The main looper is then advanced so the
 * delayed results screen shows before its fields are read.
 */
package suite.fixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seltalix.netui.myconsole.ConsoleView;
import com.seltalix.wifiheart.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import p6.ConsoleLineFactory;
import suite.core.presentation.activities.MainActivity;
import suite.fixer.presentation.FixingActivity;
import testing.Home;

@RunWith(RobolectricTestRunner.class)
public class FixerTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private DatagramSocket dns;
    /**
     * It listens on an ephemeral port so that, among the ports in fixer_ports, exactly this one is
     * found open.
     */
    private ServerSocket openPort;

    /** A DNS server on 127.0.0.1 (answering once serveDns runs), a silent one on 127.0.0.2, an open port on the gateway. */
    @Before
    public void setUp() throws Exception {
        dns = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        openPort = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // Silent is listed before Local, and both are marked for the fix. dns_port directs the
        // queries to the socket above. fixer_ports lists port 1 and the open port, and only the
        // open port is expected in the results.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("dns_list", "[{\"name\":\"Silent\",\"server1\":\"127.0.0.2\",\"useInFix\":true},"
                        + "{\"name\":\"Local\",\"server1\":\"127.0.0.1\",\"useInFix\":true}]")
                .putInt("dns_port", dns.getLocalPort()).putString("fixer_ports", "1," + openPort.getLocalPort()).commit();
    }

    @After
    public void tearDown() throws Exception {
        dns.close();
        openPort.close();
    }

    private void serveDns() {
        Thread responder = new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                    dns.receive(packet);
                    // Setting the top bit of byte 2 turns on the DNS header's QR flag, so the
                    // echoed query reads as a response. Until serveDns runs, nothing answers on
                    // 127.0.0.1.
                    packet.getData()[2] |= (byte) 0x80;
                    dns.send(packet);
                }
            } catch (Exception closed) {
            }
        });
        responder.setDaemon(true);
        responder.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the console to its last line; the results show RESULTS_DELAY_MS later. */
    private static String awaitConsole(Activity activity) throws InterruptedException {
        // Waits until the console has written its Score line, then returns the whole log as it is
        // at that moment.
        ConsoleView console = activity.findViewById(R.id.console_view);
        Home.await(() -> console.getText().contains("Score"));
        return console.getText();
    }

    @Test
    public void fixFromHomeRunsTheStepsAndEndsOnTheResults() throws Exception {
        Home.connectWifi();
        WifiManager wifi = context.getSystemService(WifiManager.class);
        // A 5180 MHz frequency makes the log report the 5 GHz band. The matching scan result's
        // WPA2-PSK capabilities are reported as WPA/WPA2.
        shadowOf(wifi.getConnectionInfo()).setFrequency(5180);
        ScanResult scan = new ScanResult();
        scan.SSID = "HomeNet";
        scan.BSSID = "02:11:22:33:44:55";
        scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
        serveDns();
        MainActivity home = Home.launch();
        home.findViewById(R.id.fix_btn).performClick();
        Intent fix = shadowOf(home).getNextStartedActivity();
        // The fixer is built from the intent the fix button started, so it runs as it would from
        // the home.
        FixingActivity activity = Robolectric.buildActivity(FixingActivity.class, fix).setup().get();

        String log = awaitConsole(activity);
        for (int step : new int[]{R.id.step1, R.id.step2, R.id.step3, R.id.step4}) {
            assertTrue(activity.findViewById(step).isSelected());
        }
        // Results appear after a delay following the last console line, and idling two seconds of
        // looper time brings them up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The expected percent comes from the platform's own level calculation for -55 dBm on a 0
        // to 100 scale, matching the dBm in the log.
        int signal = WifiManager.calculateSignalLevel(-55, 101);
        assertTrue(log, log.contains("Analyzing network HomeNet"));
        assertTrue(log, log.contains("Signal strength: " + signal + "% (-55 dBm)"));
        assertTrue(log, log.contains("Band: 5 GHz"));
        assertTrue(log, log.contains("Average ping to the gateway: "));
        assertTrue(log, log.contains("Best DNS server: Local (127.0.0.1)"));
        assertTrue(log, log.contains("Security: WPA/WPA2"));
        // The score starts at 100, loses a quarter of the missing signal percent by integer
        // division, and loses 5 more. For a signal of 80 that gives 100 - 5 - 5 = 90.
        assertEquals(String.valueOf(100 - (100 - signal) / 4 - 5), text(activity, R.id.results_score));
        assertEquals(String.valueOf(openPort.getLocalPort()), text(activity, R.id.results_ports));
        assertEquals("Local (127.0.0.1)", text(activity, R.id.results_dns));
        assertEquals("WPA/WPA2", text(activity, R.id.results_security));
        assertEquals(log, text(activity, R.id.results_log));
        ((ViewGroup) activity.findViewById(R.id.results_done).getParent()).getChildAt(0).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Score: " + text(activity, R.id.results_score) + "/100, " + text(activity, R.id.results_rating) + "\n\n" + log,
                share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.results_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fixFromHomeWhileDisconnectedOnlyToasts() {
        // Without connectWifi, the fix button starts nothing and only toasts the disconnected
        // string.
        MainActivity home = Home.launch();
        home.findViewById(R.id.fix_btn).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedProbesStillEndOnScoredResults() throws Exception {
        // no Wi-Fi info, gateway or scan result; no DNS server answers
        Activity activity = Robolectric.buildActivity(FixingActivity.class).setup().get();
        String log = awaitConsole(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(log, log.contains("Could not read the Wi-Fi connection"));
        assertTrue(log, log.contains("No DNS server answered"));
        assertTrue(log, log.contains("Open ports: None"));
        assertEquals("35", text(activity, R.id.results_score));
        assertEquals("Poor", text(activity, R.id.results_rating));
        assertEquals("None", text(activity, R.id.results_dns));
    }

    @Test
    public void cancelClosesTheRunningFixer() {
        ActivityController<FixingActivity> controller = Robolectric.buildActivity(FixingActivity.class).setup();
        ViewGroup console = (ViewGroup) controller.get().findViewById(R.id.console_view).getParent();
        // The last child beside the console acts as cancel, and clicking it finishes the activity.
        // After destroy, thirty seconds of looper time must not bring up the results view.
        console.getChildAt(console.getChildCount() - 1).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(controller.get().findViewById(R.id.results_score));
    }

    @Test
    public void recreatingTheFixerKeepsOneConsole() {
        ActivityController<FixingActivity> controller = Robolectric.buildActivity(FixingActivity.class).setup();
        // Recreation must keep the restored console fragment rather than add a second one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void consoleGoesOnAfterClearDuringFadedOrTypedLines() {
        // ConsoleView is placed in a plain activity, with the app theme set before the view is
        // built.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppThemeBlue);
        ConsoleView console = new ConsoleView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(console);
        // A faded line and a typed line are queued, the output is cleared while they are pending,
        // and one more line is queued. After two seconds the text holds the typed line and the
        // later one with the faded line gone, so output continues after the clear.
        console.enqueue(ConsoleLineFactory.create("faded", 12, 1));
        console.enqueue(ConsoleLineFactory.createStyledLine(2, "typed", false));
        console.clearOutput();
        console.enqueue(ConsoleLineFactory.create("after", 12, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("typed\nafter\n", console.getText());
    }
}
