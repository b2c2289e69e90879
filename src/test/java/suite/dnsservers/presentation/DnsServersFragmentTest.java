/*
 * Robolectric tests run the DNS servers screen against a local UDP echo server. They check that
 * the stored list shows in order, that a test measures each server, puts answering ones first,
 * saves their states and shows when it last ran, that a second request during a test is dropped,
 * that a disconnected test only toasts, and that the bundled servers appear when nothing is saved.
 * setUp stores the echo server's port and a two-entry list in the default preferences, so the
 * screen sends its queries to that port.
 */
package suite.dnsservers.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.seltalix.wifiheart.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

import dnstest.TestState;
import suite.core.presentation.activities.MainActivity;
import testing.Home;

@RunWith(RobolectricTestRunner.class)
public class DnsServersFragmentTest {
    private DatagramSocket responder;
    /**
     * This counts the packets the echo thread receives, so tests can prove how many queries went
     * out. It is atomic because the echo thread writes it while the test thread reads it.
     */
    private final AtomicInteger queries = new AtomicInteger();
    private SharedPreferences prefs;

    /** A DNS server on 127.0.0.1 that answers each query with its own bytes (same id); nothing listens on 127.0.0.2. */
    @Before
    public void setUp() throws Exception {
        responder = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[512];
            try {
                // One buffer is reused, and each packet goes back exactly as received, so the
                // reply keeps the query's id. receive throws once tearDown closes the socket,
                // which ends the loop.
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    responder.receive(packet);
                    queries.incrementAndGet();
                    responder.send(packet);
                }
            } catch (Exception closed) {
                // test over
            }
        });
        // The thread is a daemon so that, while blocked in receive, it never keeps the JVM alive.
        thread.setDaemon(true);
        thread.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
        prefs.edit().putInt("dns_port", responder.getLocalPort()).putString("dns_list", "["
                + "{\"id\":1,\"location\":\"DE\",\"name\":\"Silent\",\"server1\":\"127.0.0.2\",\"pingState\":\"NOT_TESTED\"},"
                + "{\"id\":2,\"location\":\"US\",\"name\":\"Local\",\"server1\":\"127.0.0.1\",\"server2\":\"127.0.0.3\"}]").commit();
    }

    @After
    public void tearDown() {
        responder.close();
    }

    /**
     * The screen's fragment is found as the primary navigation fragment of the nav host's child
     * manager, and the helper waits until its adapter has rows. The cast fails if another
     * destination is current.
     */
    private static DnsServersFragment open(MainActivity activity) throws Exception {
        activity.findViewById(R.id.dns_servers_btn).performClick();
        Home.idle();
        DnsServersFragment fragment = (DnsServersFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        Home.await(() -> fragment.adapter.getItemCount() > 0);
        return fragment;
    }

    /**
     * getChildAt counts attached children, so position is the row's place among the rows on
     * screen.
     */
    private static String row(MainActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void testMeasuresSortsSavesAndShowsTheLastTest() throws Exception {
        Home.connectWifi();
        MainActivity activity = Home.launch();
        DnsServersFragment fragment = open(activity);
        assertEquals("Silent", row(activity, 0, R.id.dns_name));
        assertEquals("127.0.0.1\n127.0.0.3", row(activity, 1, R.id.dns_addresses));
        // Before any test, rows keep their stored order and the result column is empty.
        assertEquals("", row(activity, 1, R.id.dns_result));

        shadowOf(activity).clickMenuItem(R.id.test_action);
        Home.await(() -> fragment.viewModel.testStateLiveData.getValue() == TestState.FINISHED);

        // After the test, Local moves to the top with a millisecond time and Silent drops below
        // with No answer. The saved list follows the same order with SUCCESS and FAILED, and only
        // one query reached the echo server.
        assertEquals("Local", row(activity, 0, R.id.dns_name));
        assertTrue(row(activity, 0, R.id.dns_result).matches("\\d+ ms"));
        assertEquals("Silent", row(activity, 1, R.id.dns_name));
        assertEquals("No answer", row(activity, 1, R.id.dns_result));
        assertTrue(((TextView) activity.findViewById(R.id.result)).getText().toString().startsWith("Last test: "));
        JSONArray saved = new JSONArray(prefs.getString("dns_list", ""));
        assertEquals("Local", saved.getJSONObject(0).getString("name"));
        assertEquals("SUCCESS", saved.getJSONObject(0).getString("pingState"));
        assertEquals("FAILED", saved.getJSONObject(1).getString("pingState"));
        assertEquals(1, queries.get());
    }

    @Test
    public void aSecondRequestWhileTestingIsIgnored() throws Exception {
        Home.connectWifi();
        MainActivity activity = Home.launch();
        DnsServersFragment fragment = open(activity);
        // Two refreshes come back to back. The second arrives while the first test runs and is
        // ignored, so the echo server still sees one query.
        fragment.onRefresh();
        fragment.onRefresh();
        Home.await(() -> fragment.viewModel.testStateLiveData.getValue() == TestState.FINISHED);
        assertEquals(1, queries.get());
    }

    @Test
    public void disconnectedShowsTheToastAndSendsNothing() throws Exception {
        // No connectWifi is called here, so the refresh toasts Disconnected, the state stays IDLE
        // and no packet is sent.
        MainActivity activity = Home.launch();
        DnsServersFragment fragment = open(activity);
        fragment.onRefresh();
        Home.idle();
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals(TestState.IDLE, fragment.viewModel.testStateLiveData.getValue());
        assertEquals(0, queries.get());
    }

    @Test
    public void withNothingSavedTheBundledServersShow() throws Exception {
        // Removing the saved list makes the screen fall back to its bundled servers, whose first
        // entry shows two addresses on two lines.
        prefs.edit().remove("dns_list").commit();
        MainActivity activity = Home.launch();
        open(activity);
        assertEquals("Google Public DNS", row(activity, 0, R.id.dns_name));
        assertEquals("8.8.8.8\n8.8.4.4", row(activity, 0, R.id.dns_addresses));
    }
}
