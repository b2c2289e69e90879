/*
 * Holds the Wake-on-LAN list and does its disk and network work on RxJava's io scheduler, posting
 * results back through LiveData. Every add or remove upserts the device row and then reloads the
 * whole list, so devices follows the table. A wake builds the magic packet from the stored MAC
 * address and reports success or failure through events.
 */
package qh;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.seltalix.ddf.database.DeviceEntity;
import com.seltalix.ddf.database.DevicesDatabase;
import com.seltalix.wifiheart.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

import dao.DeviceDao;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The saved Wake-on-LAN devices (devices table rows marked enabled) and the magic packet. The
 * packet goes by UDP to the Wi-Fi subnet's broadcast address on port 9, unless the settings
 * "wol_address" / "wol_port" name another target.
 */
public class WolViewModel extends AndroidViewModel {
    /** The saved devices. */
    public final MutableLiveData<List<DeviceEntity>> devices = new MutableLiveData<>();
    /** One-shot message (string resource) about the last input, e.g. a refused MAC address. */
    public final MutableLiveData<Integer> status = new MutableLiveData<>();
    /** One-shot result of the last wake: true sent, false failed. */
    public final MutableLiveData<Boolean> events = new MutableLiveData<>();

    private final DeviceDao dao;
    private final SharedPreferences preferences;

    public WolViewModel(@NonNull Application application) {
        super(application);
        dao = DevicesDatabase.getInstance(application).getDeviceDao();
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
        // The first load starts at construction, so the list arrives without a call from the
        // screen.
        load();
    }

    public void load() {
        // Runs off the main thread, so postValue, not setValue, delivers the list.
        Schedulers.io().scheduleDirect(() -> devices.postValue(dao.getWolDevices()));
    }

    /** Saves the device for Wake-on-LAN; the name defaults to the MAC address. */
    public void add(String name, String mac) {
        // Accepts only six colon-separated hex pairs, e.g. "aa:bb:cc:dd:ee:ff"; dashes or missing
        // pairs set the status message and nothing is saved.
        if (!mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
            status.setValue(R.string.wol_invalid_mac);
            return;
        }
        // Upper case gives the key one form, so "aa:bb:cc:dd:ee:ff" and "AA:BB:CC:DD:EE:FF" find
        // the same row.
        String address = mac.toUpperCase();
        Schedulers.io().scheduleDirect(() -> {
            // An existing row is reused, so fields this screen does not touch keep their values;
            // only nickname and enabled change.
            DeviceEntity device = dao.get(address);
            if (device == null) {
                device = new DeviceEntity();
                device.address = address;
            }
            device.nickname = name.trim().isEmpty() ? address : name.trim();
            device.enabled = true;
            dao.upsert(device);
            load();
        });
    }

    /** Takes the device off the Wake-on-LAN list; what else is saved about it stays. */
    public void remove(DeviceEntity device) {
        // Changed on the caller's object before the background upsert; the row stays in the table
        // and leaves the list only on the reload.
        device.enabled = false;
        Schedulers.io().scheduleDirect(() -> {
            dao.upsert(device);
            load();
        });
    }

    public void wake(DeviceEntity device) {
        Schedulers.io().scheduleDirect(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                byte[] packet = magicPacket(device.address);
                socket.setBroadcast(true);
                // The port setting defaults to 9; a failure here or in target() posts false
                // instead of true.
                socket.send(new DatagramPacket(packet, packet.length, target(), preferences.getInt("wol_port", 9)));
                events.postValue(true);
            } catch (IOException | RuntimeException e) {
                events.postValue(false);
            }
        });
    }

    /** 6 x 0xFF, then the MAC's 6 bytes 16 times. */
    static byte[] magicPacket(String mac) {
        String[] bytes = mac.split(":");
        // 102 bytes: 6 of 0xFF, then 16 copies of the 6 MAC bytes. (i - 6) % 6 cycles through the
        // MAC: i = 6 takes byte 0, i = 11 takes byte 5, and i = 12 takes byte 0 again.
        byte[] packet = new byte[102];
        for (int i = 0; i < packet.length; i++) {
            packet[i] = i < 6 ? (byte) 0xFF : (byte) Integer.parseInt(bytes[(i - 6) % 6], 16);
        }
        return packet;
    }

    private InetAddress target() throws IOException {
        String address = preferences.getString("wol_address", null);
        if (address != null) {
            return InetAddress.getByName(address);
        }
        DhcpInfo dhcp = getApplication().getSystemService(WifiManager.class).getDhcpInfo();
        // An ipAddress of 0 means there is no Wi-Fi address, so there is no subnet to broadcast
        // to.
        if (dhcp == null || dhcp.ipAddress == 0) {
            throw new IOException("no Wi-Fi network");
        }
        int broadcast = dhcp.ipAddress | ~dhcp.netmask;
        return InetAddress.getByAddress(new byte[]{(byte) broadcast, (byte) (broadcast >> 8), (byte) (broadcast >> 16), (byte) (broadcast >> 24)});
    }
}
