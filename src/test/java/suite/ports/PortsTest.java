/*
 * Robolectric tests for the ports screen. Each test launches the main activity, opens the ports
 * list and checks its rows, paging, search and the scan of one port across hosts. A loopback
 * ServerSocket on 1883 gives the scan a port it can find open; closing the socket later turns the
 * result to closed. setUp and tearDown empty the static DeviceStore list and drop the
 * PortsDatabaseRoom singleton, so no host or database carries over between tests. The helpers run
 * in the order open, search, scan, because scan clicks the first row that the search left.
 */
package suite.ports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalix.ddf.database.PortsDatabaseRoom;
import com.seltalix.ddf.models.HostModel;
import com.seltalix.wifiheart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

import devicestore.DeviceStore;
import suite.core.presentation.activities.MainActivity;
import suite.ports.presentation.PortsFragment;
import testing.Home;

@RunWith(RobolectricTestRunner.class)
public class PortsTest {
    private ServerSocket server;

    @Before
    public void setUp() throws Exception {
        // The list is static and decides which hosts the scan targets, so it must start empty.
        DeviceStore.devices.clear();
        // If port 1883 on loopback is already taken, binding throws and the test fails here.
        server = new ServerSocket(1883, 1, InetAddress.getByName("127.0.0.1"));
        Home.connectWifi();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        DeviceStore.devices.clear();
        // Closing and nulling the singleton makes the next test open a new database instead of
        // reusing a closed one.
        PortsDatabaseRoom.instance.close();
        PortsDatabaseRoom.instance = null;
    }

    /**
     * Clicks the home button, then takes the nav host's primary child fragment; it returns only
     * after the adapter holds items, so callers can read rows at once.
     */
    private static PortsFragment open(MainActivity activity) throws Exception {
        activity.findViewById(R.id.ports_btn).performClick();
        Home.idle();
        PortsFragment fragment = (PortsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        Home.await(() -> fragment.adapter.getItemCount() > 0);
        return fragment;
    }

    /**
     * position is an index among the children that are laid out, not an adapter position.
     */
    private static String row(MainActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.ports_recycler_view);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * setQuery with false types the text without submitting it; the wait ends once the list has
     * shrunk to one item with the expected service.
     */
    private static void search(MainActivity activity, PortsFragment fragment, String text, String service) throws Exception {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search_action).getActionView()).setQuery(text, false);
        Home.await(() -> fragment.adapter.getItemCount() == 1 && fragment.adapter.items.get(0).service.equals(service));
    }

    /** Chooses the first port of the list and waits for every host's answer. */
    private static String scan(MainActivity activity) throws Exception {
        ((RecyclerView) activity.findViewById(R.id.ports_recycler_view)).getChildAt(0).performClick();
        Home.idle();
        ListView list = activity.findViewById(R.id.port_scan_list);
        // A row still containing "checking" has no answer yet, so waiting until no row contains it
        // makes every line final.
        Home.await(() -> list.getChildCount() > 0 && !text(list).contains("checking"));
        return text(list);
    }

    /**
     * Each row's text ends with a newline, which yields the exact multi-line string that the
     * assertions compare.
     */
    private static String text(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void listsPagesSearchesAndScansTheChosenPort() throws Exception {
        MainActivity activity = Home.launch();
        PortsFragment fragment = open(activity);
        assertEquals("7/TCP", row(activity, 0, R.id.port_number));
        assertEquals("echo", row(activity, 0, R.id.port_service));
        assertEquals("Echo Protocol", row(activity, 0, R.id.port_description));
        // The first page holds 20 items; scrolling to the last of them loads more, for 38 in all.
        assertEquals(20, fragment.adapter.getItemCount());
        ((RecyclerView) activity.findViewById(R.id.ports_recycler_view)).scrollToPosition(19);
        Home.await(() -> fragment.adapter.getItemCount() == 38);

        // A number, a service name and a port each narrow the list to a single matching row.
        search(activity, fragment, "53", "domain");
        search(activity, fragment, "ssh", "ssh");
        assertEquals("22/TCP", row(activity, 0, R.id.port_number));
        search(activity, fragment, "1883", "mqtt");
        assertEquals("1883/TCP", row(activity, 0, R.id.port_number));

        // With no discovered devices the targets are the gateway and this device, and only the
        // gateway's address has the listening socket.
        assertEquals("Gateway (127.0.0.1) port 1883: open\nThis device (127.0.0.5) port 1883: closed\n", scan(activity));
        // Closing the socket and going back to the list lets a second scan of the same port report
        // the gateway as closed.
        server.close();
        activity.getOnBackPressedDispatcher().onBackPressed();
        Home.idle();
        assertEquals("Gateway (127.0.0.1) port 1883: closed\nThis device (127.0.0.5) port 1883: closed\n", scan(activity));
    }

    @Test
    public void discoveredDevicesAreScannedInsteadOfGatewayAndThisDevice() throws Exception {
        // A discovered host replaces the gateway and this device as the only target, and its
        // custom name labels the result line.
        HostModel host = new HostModel();
        host.setIp("127.0.0.1");
        host.setHostName("127.0.0.1");
        host.setCustomName("NAS");
        DeviceStore.devices.add(host);
        MainActivity activity = Home.launch();
        search(activity, open(activity), "mqtt", "mqtt");
        assertEquals("NAS (127.0.0.1) port 1883: open\n", scan(activity));
    }
}
