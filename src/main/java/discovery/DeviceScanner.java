/*
 * Runs one scan at a time: startScan sets the running flag and spawns a thread, which probes every
 * address of the subnet on a pool of eight threads, then builds host models from the probes, the
 * ARP table and two databases. Listeners hear each progress step from the pool threads and the end
 * from the main thread. finish publishes the hosts, result and date on the main looper and clears
 * running under the same lock startScan checks, so a new scan can start only after the previous
 * one has been published. It also asks the devices widget to update.
 */
package discovery;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.seltalix.ddf.database.DeviceEntity;
import com.seltalix.ddf.database.DevicesDatabase;
import com.seltalix.ddf.database.VendorsDatabaseRoom;
import com.seltalix.ddf.models.HostModel;
import com.seltalix.wifiheart.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import hosts.HostType;

import suite.widgets.framework.devices.DevicesInfoWidgetProvider;

/**
 * Scans the Wi-Fi subnet: probes every address of it (from the Wi-Fi state's address and netmask),
 * takes MACs from the ARP table, vendors from the bundled vendor database and the saved nickname
 * and flags from the devices database.
 */
public class DeviceScanner extends Scanner {
    /**
     * Each probe waits up to this long; the pool's overall wait below is sized from it.
     */
    public static final int TIMEOUT_MS = 500;
    public static final int THREADS = 8;

    public final Context context;
    /**
     * Percent of addresses probed, 0 to 100, written by the pool threads as they finish.
     */
    public Integer progress = 0;
    public boolean running;

    public DeviceScanner(Context context) {
        // Application context, so the scanner, which lives as long as the repository, holds no
        // activity.
        this.context = context.getApplicationContext();
    }

    /** Starts a scan in the background unless one is running. */
    public synchronized void startScan() {
        if (running) {
            return;
        }
        // Set before the thread starts, so a second call during the scan returns at once.
        running = true;
        progress = 0;
        // Listeners see progress 0 before the first probe ends.
        notifyListeners(false);
        new Thread(this::scan, "device-scan").start();
    }

    private void scan() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        // DhcpInfo holds addresses with the first byte lowest
        int ip = dhcp == null ? 0 : Integer.reverseBytes(dhcp.ipAddress);
        // No address, e.g. not on Wi-Fi: the scan ends at once as failed with no hosts.
        if (ip == 0) {
            finish(new ArrayList<>(), true);
            return;
        }
        int mask = Integer.reverseBytes(dhcp.netmask);
        // unknown or very wide masks: scan the /24 around the own address
        if (Integer.bitCount(mask) < 22) {
            // A /22 keeps its 1022 addresses; a /16 would give 65534, so it drops to the own /24
            // with 254.
            mask = 0xFFFFFF00;
        }
        // Network plus one to broadcast minus one: a /24 gives .1 to .254, total 254; a /30 gives
        // two addresses.
        int first = (ip & mask) + 1;
        int last = (ip | ~mask) - 1;
        // /31 and /32 leave no host range (a /32 gives first = ip+1, last = ip-1), so only the own
        // address is scanned.
        if (last < first) {
            first = last = ip;
        }
        int total = last - first + 1;
        // Each task writes only its own slot, read after the pool has ended.
        boolean[] reachable = new boolean[total];
        AtomicInteger done = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        for (int i = 0; i < total; i++) {
            final int index = i;
            final int address = first + i;
            pool.execute(() -> {
                // The own address counts as reachable without a probe.
                reachable[index] = address == ip || isReachable(address);
                // Integer percent of finished tasks, e.g. 127 of 254 gives 50; the last task gives
                // 100.
                progress = done.incrementAndGet() * 100 / total;
                notifyListeners(false);
            });
        }
        pool.shutdown();
        try {
            // An upper bound, not the expected time: 254 addresses allow 137 s, while eight
            // threads at 500 ms per probe need about 16 s.
            pool.awaitTermination(total * TIMEOUT_MS + 10000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }

        Map<String, String> arp = readArp();
        // One timestamp for all hosts of this scan, in the default locale's format.
        String now = DateFormat.getDateTimeInstance().format(new Date());
        int gateway = Integer.reverseBytes(dhcp.gateway);
        ArrayList<HostModel> found = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            String address = toString(first + i);
            // A host counts if it answered the probe or has a complete ARP entry, as the ARP table
            // can list hosts that did not answer.
            if (!reachable[i] && !arp.containsKey(address)) {
                continue;
            }
            HostModel host = new HostModel();
            host.setIp(address);
            host.setLastseen(now);
            // The own address becomes the LOCAL host with the device's name and MAC; the gateway
            // address becomes AP; the rest are DEVICE, named by their address.
            if (first + i == ip) {
                host.setHostType(HostType.LOCAL);
                host.setHostName(context.getString(R.string.this_device));
                host.setMac(wifi.getConnectionInfo().getMacAddress());
            } else {
                host.setHostType(first + i == gateway ? HostType.AP : HostType.DEVICE);
                host.setHostName(first + i == gateway ? context.getString(R.string.gateway) : address);
                host.setMac(arp.get(address));
            }
            // Without a MAC neither vendor nor saved data can be looked up.
            if (host.getMac() != null) {
                String mac = host.getMac().toUpperCase();
                // The vendor key is the first six hex digits of the MAC without colons, e.g.
                // AA:BB:CC:11:22:33 gives AABBCC.
                host.setVendor(VendorsDatabaseRoom.getInstance(context).getVendorDao()
                        .getVendorName(mac.replace(":", "").substring(0, 6)));
                // Saved entries are keyed by the upper-case MAC; when one is found it gives the
                // nickname and the two flags.
                DeviceEntity saved = DevicesDatabase.getInstance(context).getDeviceDao().get(mac);
                if (saved != null) {
                    host.setCustomName(saved.nickname);
                    host.setKnown(saved.trusted);
                    host.setWOL(saved.enabled);
                }
            }
            found.add(host);
        }
        finish(found, false);
    }

    /** Publishes the hosts on the main thread, where the list is read. */
    private void finish(ArrayList<HostModel> found, boolean failed) {
        // The lock pairs with startScan, so the running flag and the published list, result and
        // date change together.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                // Refilled in place because DeviceStore.devices names this same list.
                devices.clear();
                devices.addAll(found);
                result = new ScanResult(found.size(), failed);
                lastScanDate = new Date();
                progress = 100;
                running = false;
            }
            // Listeners are told after the state is complete, so a finished update sees the new
            // result and date.
            notifyListeners(true);
            DevicesInfoWidgetProvider.sendUpdateBroadcast(context);
        });
    }

    /**
     * Any lookup or probe error counts as unreachable.
     */
    private static boolean isReachable(int address) {
        try {
            return InetAddress.getByName(toString(address)).isReachable(TIMEOUT_MS);
        } catch (Exception e) {
            return false;
        }
    }

    /** IP -> MAC of the complete entries of the kernel's ARP table; empty where it is not readable. */
    private static Map<String, String> readArp() {
        Map<String, String> arp = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Columns split on whitespace: address first, hardware address fourth; the header
                // line fails the MAC pattern and is skipped.
                String[] columns = line.trim().split("\\s+");
                if (columns.length >= 4 && columns[3].matches("(?i)([0-9a-f]{2}:){5}[0-9a-f]{2}")
                        && !columns[3].equals("00:00:00:00:00:00")) {
                    arp.put(columns[0], columns[3].toUpperCase());
                }
            }
        } catch (Exception ignored) {
        }
        return arp;
    }

    private static String toString(int address) {
        // Most significant byte first; >>> keeps the first byte unsigned, e.g. 0x0A000001 gives
        // 10.0.0.1.
        return (address >>> 24) + "." + (address >> 16 & 255) + "." + (address >> 8 & 255) + "." + (address & 255);
    }
}
