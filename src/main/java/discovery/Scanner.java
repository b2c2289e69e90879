/*
 * Holds the state a scan publishes: the static host list, the latest result and date, and the
 * listeners told of changes; DeviceScanner fills it and view models subscribe.
 */
package discovery;

import com.seltalix.ddf.models.HostModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** State of the last device scan, shared by the devices screen, the widget and the port scan. */
public class Scanner {
    /** The hosts of the last scan; the one list, also DeviceStore.devices. Replaced in place. */
    public static final ArrayList<HostModel> devices = new ArrayList<>();

    /** Told of every progress step and of the end of a scan; may be called off the main thread. */
    public interface Listener {
        void onScanUpdate(boolean finished);
    }

    /**
     * Copy-on-write, so notifying iterates a snapshot and listeners may be added or removed from
     * any thread meanwhile.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public ScanResult result;
    public Date lastScanDate;

    /**
     * Calls every listener on the caller's thread, in registration order.
     */
    public void notifyListeners(boolean finished) {
        for (Listener listener : listeners) {
            listener.onScanUpdate(finished);
        }
    }
}
