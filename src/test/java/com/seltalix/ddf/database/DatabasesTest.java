/*
 * Runs against the app's Room databases under Robolectric: bundled read-only catalogues of
 * vendors, DNS servers and ports, and the writable device and Wi-Fi network stores. Every query
 * goes through io, which submits it to one worker thread and waits for it. Tests that check
 * persistence close a database and clear its static instance field, so the next getInstance
 * reopens it from disk. closeAll does the same for every database after each test, so each test
 * starts with fresh singletons.
 */
package com.seltalix.ddf.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.seltalix.dns.database.DNSDatabaseRoom;
import com.seltalix.quickpass.database.NetworkEntity;
import com.seltalix.quickpass.database.NetworksDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import dao.DeviceDao;
import dao.NetworkDao;
import dao.PortDao;
import suite.dnsservers.data.DnsServerModel;

@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * A single thread runs every DAO call in submission order, so one test's calls never overlap.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /** Room refuses the main thread, so every DAO call runs on a worker like the app's. */
    private <T> T io(Callable<T> call) throws Exception {
        // Waits at most 10 s. A DAO exception comes back wrapped in ExecutionException, and a
        // slower call fails with TimeoutException.
        return io.submit(call).get(10, TimeUnit.SECONDS);
    }

    @After
    public void closeAll() throws Exception {
        // Closing runs on the worker too, since the databases are used from there.
        io(() -> {
            if (DevicesDatabase.instance != null) DevicesDatabase.instance.close();
            if (PortsDatabaseRoom.instance != null) PortsDatabaseRoom.instance.close();
            if (VendorsDatabaseRoom.instance != null) VendorsDatabaseRoom.instance.close();
            if (DNSDatabaseRoom.instance != null) DNSDatabaseRoom.instance.close();
            if (NetworksDatabase.instance != null) NetworksDatabase.instance.close();
            return null;
        });
        // The static instances are cleared only after the worker has finished closing them, so the
        // next test's getInstance builds new ones.
        DevicesDatabase.instance = null;
        PortsDatabaseRoom.instance = null;
        VendorsDatabaseRoom.instance = null;
        DNSDatabaseRoom.instance = null;
        NetworksDatabase.instance = null;
        io.shutdown();
    }

    @Test
    public void vendorOfAKnownOuiFromTheBundledDatabase() throws Exception {
        // Vendors are looked up by OUI written as six upper-case hex digits without separators; an
        // OUI that is not in the catalogue gives null.
        assertEquals("Cisco Systems, Inc", io(() -> VendorsDatabaseRoom.getInstance(context).getVendorDao().getVendorName("00000C")));
        assertEquals("Raspberry Pi Foundation", io(() -> VendorsDatabaseRoom.getInstance(context).getVendorDao().getVendorName("B827EB")));
        assertNull(io(() -> VendorsDatabaseRoom.getInstance(context).getVendorDao().getVendorName("123456")));
    }

    @Test
    public void daosRefuseTheMainThread() {
        // This call runs on the test thread, which Robolectric treats as the main thread, so the
        // query throws instead of returning.
        assertThrows(IllegalStateException.class, () -> VendorsDatabaseRoom.getInstance(context).getVendorDao().getVendorName("00000C"));
    }

    @Test
    public void dnsServersFromTheBundledDatabase() throws Exception {
        List<DnsServerModel> servers = io(() -> DNSDatabaseRoom.getInstance(context).getServerDao().getAll());
        // The bundled list holds 14 servers, and Google Public DNS comes first.
        assertEquals(14, servers.size());
        DnsServerModel google = servers.get(0);
        assertEquals("Google Public DNS", google.getName());
        assertEquals("US", google.getLocation());
        assertEquals("8.8.8.8", google.getServer1());
        assertEquals("8.8.4.4", google.getServer2());
        assertTrue(google.isUseInFix());
    }

    @Test
    public void portsCatalogueByPageAndSearch() throws Exception {
        // Getting the DAO on the test thread is allowed; only its queries below go to the worker.
        PortDao ports = PortsDatabaseRoom.getInstance(context).getPortDao();
        // getPage takes a page size, then an offset: 20 rows from 0, then 20 from 20, ordered by
        // port.
        List<PortEntity> first = io(() -> ports.getPage(20, 0));
        assertEquals(20, first.size());
        assertEquals(7, first.get(0).port);
        List<PortEntity> next = io(() -> ports.getPage(20, 20));
        assertTrue(next.get(0).port > first.get(19).port);
        // Search matches a service name ("ssh" finds only port 22) as well as a port number ("443"
        // finds https).
        List<PortEntity> ssh = io(() -> ports.search("ssh", 20, 0));
        assertEquals(1, ssh.size());
        assertEquals(22, ssh.get(0).port);
        assertEquals("TCP", ssh.get(0).protocol);
        assertEquals("https", io(() -> ports.search("443", 20, 0)).get(0).service);
    }

    @Test
    public void deviceSavedUpdatedAndDeletedKeepsItsRowsOverAReopen() throws Exception {
        DeviceEntity nas = new DeviceEntity();
        nas.address = "00:11:22:33:44:55";
        nas.nickname = "NAS";
        nas.enabled = true;
        DeviceEntity printer = new DeviceEntity();
        printer.address = "66:77:88:99:AA:BB";
        printer.nickname = "Printer";
        printer.trusted = true;
        io(() -> {
            DeviceDao devices = DevicesDatabase.getInstance(context).getDeviceDao();
            devices.upsert(nas);
            devices.upsert(printer);
            // Closing inside the same task and clearing the instance afterwards makes the reads
            // below come from a reopened database, not a cached one.
            DevicesDatabase.instance.close();
            return null;
        });
        DevicesDatabase.instance = null;

        DeviceDao devices = DevicesDatabase.getInstance(context).getDeviceDao();
        assertEquals("NAS", io(() -> devices.get("00:11:22:33:44:55")).nickname);
        assertTrue(io(() -> devices.get("66:77:88:99:AA:BB")).trusted);
        assertTrue(DevicesDatabase.instance.isOpen());
        // Only nas is enabled, and getWolDevices returns one row; after nas is deleted it returns
        // none.
        assertEquals(1, io(devices::getWolDevices).size());
        nas.nickname = "Storage";
        // Upserting the same address again replaces the row's nickname instead of adding a second
        // row.
        io(() -> { devices.upsert(nas); return null; });
        assertEquals("Storage", io(() -> devices.get("00:11:22:33:44:55")).nickname);
        io(() -> { devices.delete("00:11:22:33:44:55"); return null; });
        assertNull(io(() -> devices.get("00:11:22:33:44:55")));
        assertTrue(io(devices::getWolDevices).isEmpty());
    }

    @Test
    public void wifiNetworkSavedUpdatedAndDeletedKeepsItsRowsOverAReopen() throws Exception {
        NetworkEntity home = new NetworkEntity();
        home.name = "Home";
        home.type = 2;
        home.password = "secret";
        // insert returns the generated row id, which must match the id read back after the reopen.
        long id = io(() -> {
            long inserted = NetworksDatabase.getInstance(context).getNetworkDao().insert(home);
            NetworksDatabase.instance.close();
            return inserted;
        });
        NetworksDatabase.instance = null;

        NetworkDao networks = NetworksDatabase.getInstance(context).getNetworkDao();
        List<NetworkEntity> saved = io(networks::getAll);
        assertEquals(1, saved.size());
        assertEquals(id, saved.get(0).id);
        assertEquals("secret", saved.get(0).password);
        saved.get(0).password = "changed";
        saved.get(0).hidden = true;
        io(() -> { networks.update(saved.get(0)); return null; });
        assertEquals("changed", io(networks::getAll).get(0).password);
        assertTrue(io(networks::getAll).get(0).hidden);
        // delete takes an int id, so the long returned by insert is narrowed.
        io(() -> { networks.delete((int) id); return null; });
        assertTrue(io(networks::getAll).isEmpty());
    }
}
