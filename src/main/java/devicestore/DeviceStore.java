/*
 * Holds the data source and gives the scanner's static host list a second name.
 */
package devicestore;

import com.seltalix.ddf.models.HostModel;

import java.util.ArrayList;

import discovery.DeviceScanner;
import discovery.Scanner;

/** The devices of the network as the app knows them: the last scan's hosts and a way to scan again. */
public class DeviceStore {
    /**
     * The same list object as Scanner.devices, not a copy, so it shows each scan's hosts once
     * finish refills it.
     */
    public static final ArrayList<HostModel> devices = Scanner.devices;

    public DeviceDataSource dataSource;

    /** Rescans the network; the hosts land in devices when it ends. */
    public void refresh() {
        ((DeviceScanner) dataSource.scanner).startScan();
    }
}
