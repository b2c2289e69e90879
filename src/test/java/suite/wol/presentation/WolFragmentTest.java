/*
 * Drives the Wake-on-LAN screen: devices are added through a dialog, stored, listed, woken by
 * sending a UDP magic packet and removed. The target address and port come from the wol_address
 * and wol_port preferences, which open() writes before launching. That lets a test bind a loopback
 * UDP socket and read exactly what the app sends. When no address is set, the packet goes to the
 * broadcast address derived from the Wi-Fi DHCP info, and sending fails without that info.
 */
package suite.wol.presentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.seltalix.ddf.database.DevicesDatabase;
import com.seltalix.wifiheart.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import suite.core.presentation.activities.MainActivity;
import testing.Home;

@RunWith(RobolectricTestRunner.class)
public class WolFragmentTest {
    /**
     * These are the bytes of the MAC typed as "00:11:22:33:44:55" in the tests, which a magic
     * packet must repeat.
     */
    private static final byte[] MAC = {0x00, 0x11, 0x22, 0x33, 0x44, 0x55};
    private MainActivity activity;

    /** Home, then the Wake-on-LAN button; the target port (and address) are settings. */
    private void open(String address, int port) {
        // commit() writes synchronously, so the settings are in place before the activity reads
        // them. A null address removes the key, which gives the no-address case.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
                .putString("wol_address", address).putInt("wol_port", port).commit();
        activity = Home.launch();
        clickWol();
    }

    private void clickWol() {
        activity.findViewById(R.id.wol_btn).performClick();
        Home.idle();
    }

    @After
    public void closeDatabase() {
        // The database instance is a static that outlives each test's application, so it is closed
        // and dropped to make the next test open its own.
        if (DevicesDatabase.instance != null) DevicesDatabase.instance.close();
        DevicesDatabase.instance = null;
    }

    private void add(int button, String name, String mac) {
        activity.findViewById(button).performClick();
        // The add button shows its dialog at once, so the latest dialog is the one just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wol_name_input)).setText(name);
        ((EditText) dialog.findViewById(R.id.wol_mac_input)).setText(mac);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.list_item);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertMagicPacket(DatagramSocket socket) throws Exception {
        // The buffer is larger than 102 bytes, so a longer packet is received whole and fails the
        // length check rather than being cut to fit.
        DatagramPacket packet = new DatagramPacket(new byte[200], 200);
        socket.receive(packet);
        // A magic packet is six 0xFF bytes, then the MAC sixteen times: 6 + 16 × 6 = 102 bytes.
        // For example, index 6 takes MAC[0], index 11 takes MAC[5] and index 12 wraps back to
        // MAC[0].
        byte[] expected = new byte[102];
        for (int i = 0; i < 102; i++) {
            expected[i] = i < 6 ? (byte) 0xFF : MAC[(i - 6) % 6];
        }
        // Only the received length is compared, so a short packet fails too.
        assertArrayEquals(expected, Arrays.copyOf(packet.getData(), packet.getLength()));
    }

    @Test
    public void addWakeAndRemoveADeviceFromTheHomeButton() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // The timeout turns a missing packet into an exception after 10 s instead of a hang in
            // receive().
            socket.setSoTimeout(10_000);
            open("127.0.0.1", socket.getLocalPort());
            // A fresh database starts with no devices, so the empty layout, with its own add
            // button, is shown first.
            Home.await(() -> shown(R.id.empty_layout));
            add(R.id.add_btn_empty, "NAS", "00:11:22:33:44:55");
            Home.await(() -> shown(R.id.content_layout) && list().getChildCount() == 1);

            // Leaving and reopening the screen makes the list load again, so the row checked next
            // comes from storage, not from the earlier view.
            activity.navController.popBackStack();
            Home.idle();
            clickWol();
            Home.await(() -> shown(R.id.content_layout) && list().getChildCount() == 1);
            View row = list().getChildAt(0);
            assertEquals("NAS", ((TextView) row.findViewById(R.id.wol_name)).getText().toString());
            assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(R.id.wol_mac)).getText().toString());

            row.findViewById(R.id.wol_wake).performClick();
            assertMagicPacket(socket);
            Home.await(() -> "Magic packet sent".equals(ShadowToast.getTextOfLatestToast()));

            row.findViewById(R.id.wol_remove).performClick();
            Home.await(() -> shown(R.id.empty_layout) && !shown(R.id.content_layout));
            // The adapter count, not only the child views, shows the device is gone from the data.
            assertEquals(0, list().getAdapter().getItemCount());
        }
    }

    @Test
    public void invalidMacIsRefused() {
        open("127.0.0.1", 9);
        // A four-byte MAC is too short; the dialog's OK is refused with a toast and nothing is
        // stored.
        add(R.id.add_btn_empty, "NAS", "00:11:22:33");
        assertEquals("Invalid MAC address", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void wakeGoesToTheWifiSubnetBroadcastAndFailsWithoutWifi() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.3"))) {
            socket.setSoTimeout(10_000);
            open(null, socket.getLocalPort());
            add(R.id.add_btn_empty, "", "00:11:22:33:44:55");
            Home.await(() -> list().getChildCount() == 1);
            // A device saved with an empty name is listed under its MAC.
            assertEquals("00:11:22:33:44:55", ((TextView) list().getChildAt(0).findViewById(R.id.wol_name)).getText().toString());

            list().getChildAt(0).findViewById(R.id.wol_wake).performClick();
            // No DhcpInfo has been set yet, so there is no subnet to broadcast on and sending
            // fails.
            Home.await(() -> "Could not send the magic packet".equals(ShadowToast.getTextOfLatestToast()));

            // 127.0.0.1/30: the subnet's broadcast address is 127.0.0.3
            DhcpInfo dhcp = new DhcpInfo();
            // DhcpInfo keeps IPv4 addresses in little-endian order, so 0x0100007f is the bytes 7f
            // 00 00 01, which is 127.0.0.1.
            dhcp.ipAddress = 0x0100007f;
            dhcp.netmask = 0xfcffffff;
            shadowOf(ApplicationProvider.getApplicationContext().getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
            list().getChildAt(0).findViewById(R.id.wol_wake).performClick();
            assertMagicPacket(socket);
            Home.await(() -> "Magic packet sent".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
