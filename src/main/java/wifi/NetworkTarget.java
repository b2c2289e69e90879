/*
 * Keeps one process-wide snapshot of the Wi-Fi connection and pushes it to two static listener
 * lists. getInstance builds the instance for the current application and calls start. start
 * registers a Wi-Fi NetworkCallback whose every event posts scan to the main looper, then scans
 * once. scan rereads connectivity, SSID, BSSID, signal and DHCP addresses into the shared
 * infoHolder and networkInfo, then notifies connectivity listeners first and Wi-Fi info listeners
 * second. Listeners added later receive the current state at once.
 */
package wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wifiinfo.WifiInfoHolder;

/**
 * The one source of the Wi-Fi state: connectivity (from ConnectivityManager) and the current
 * network's name, BSSID, signal and DHCP addresses (from WifiManager). Listeners hear of every
 * change.
 */
public class NetworkTarget {

    /**
     * Receives the connected flag after every scan, even when the flag has not changed.
     */
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    /**
     * Receives the same mutable holder on every call, so a listener should copy whatever it keeps.
     */
    public interface NetworkListener {
        void onWifiInfoChanged(WifiInfoHolder info);
    }

    /** Addresses handed out by DHCP on the current Wi-Fi network (dotted IPv4, null if none). */
    public static class NetworkInfo {
        public String ipAddress;
        public String gatewayAddress;
        public String netmask;
    }

    /**
     * Replaced whenever getInstance sees a different application context; the static register
     * methods read it.
     */
    public static NetworkTarget instance;
    /**
     * Set to true by start; no method here sets it back.
     */
    public static boolean running;
    /**
     * Copy-on-write lists let a listener add or remove listeners during a notification loop
     * without a ConcurrentModificationException. The loop sees the list as it was when the loop
     * began.
     */
    public static final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    public static final List<ConnectivityListener> connectivityListeners = new CopyOnWriteArrayList<>();

    public final Context context;
    public final WifiManager wifiManager;
    public final ConnectivityManager connectivityManager;
    /**
     * The last WifiInfo read by scan; null before the first scan or when WifiManager returns none.
     */
    public WifiInfo wifiInfo;
    public final WifiInfoHolder infoHolder = new WifiInfoHolder();
    /** The same holder as infoHolder. */
    public final WifiInfoHolder network = infoHolder;
    public final NetworkInfo networkInfo = new NetworkInfo();
    /**
     * Result of the last scan; registerListener reads it to brief new listeners.
     */
    public boolean connected;

    public NetworkTarget(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity.
        // getInstance compares against it to detect a new application.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** One per application: a new application (as in each test) gets a new one. */
    public static synchronized NetworkTarget getInstance(Context context) {
        // Compared by identity. The listener lists are cleared before the swap, so listeners of
        // the old application are never told about the new one's network.
        if (instance == null || instance.context != context.getApplicationContext()) {
            listeners.clear();
            connectivityListeners.clear();
            instance = new NetworkTarget(context);
            // start runs inside the synchronized method, so a second caller waits until the first
            // scan is done.
            instance.start();
        }
        return instance;
    }

    /** Reads the state now and again on every change of a Wi-Fi network. */
    public void start() {
        // Network callbacks arrive on a ConnectivityManager thread, and posting to the main looper
        // keeps those scans and their listener calls on the main thread. The first scan, at the
        // end of start, runs on the caller's thread instead.
        Handler main = new Handler(Looper.getMainLooper());
        // Only Wi-Fi networks trigger a rescan; a change in mobile data alone does not.
        NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network n) {
                main.post(NetworkTarget.this::scan);
            }

            @Override
            public void onLost(Network n) {
                main.post(NetworkTarget.this::scan);
            }

            @Override
            public void onCapabilitiesChanged(Network n, NetworkCapabilities capabilities) {
                main.post(NetworkTarget.this::scan);
            }
        });
        running = true;
        scan();
    }

    /** Reads the current state and tells the listeners. */
    public void scan() {
        // Counted as disconnected when the capabilities are null, when Wi-Fi is switched off, or
        // when the active network is not Wi-Fi (for example mobile data while Wi-Fi is on but not
        // attached).
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        boolean nowConnected = wifiManager.isWifiEnabled() && capabilities != null
                && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        wifiInfo = wifiManager.getConnectionInfo();
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        if (nowConnected && wifiInfo != null) {
            // The SSID arrives wrapped in quotes, so "Home" becomes Home; a null SSID becomes
            // empty.
            String ssid = wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID().replace("\"", "");
            // "<unknown ssid>" is what Android reports when the name is withheld from the app, for
            // example without location permission. It is stored as null.
            infoHolder.setSsid(ssid.toLowerCase().contains("<unknown ssid>") ? null : ssid);
            infoHolder.bssid = wifiInfo.getBSSID();
            // With 101 levels the result runs from 0 to 100, read as a percentage.
            infoHolder.level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 101);
        } else {
            infoHolder.setSsid(null);
            infoHolder.bssid = null;
            infoHolder.level = 0;
        }
        // DHCP fields are ints in little-endian byte order. When disconnected, or when a field is
        // 0 (unset), the stored address is null.
        networkInfo.ipAddress = nowConnected && dhcp != null ? address(dhcp.ipAddress) : null;
        networkInfo.gatewayAddress = nowConnected && dhcp != null ? address(dhcp.gateway) : null;
        networkInfo.netmask = nowConnected && dhcp != null ? address(dhcp.netmask) : null;
        // Written before any listener runs, so a listener that calls back into the instance sees
        // the new state.
        connected = nowConnected;
        for (ConnectivityListener l : connectivityListeners) {
            l.onConnectivityChanged(connected);
        }
        notifyListeners();
    }

    /**
     * The low byte is printed first, so 0x0101A8C0 formats as 192.168.1.1.
     */
    static String address(int ip) {
        return ip == 0 ? null : Formatter.formatIpAddress(ip);
    }

    /**
     * Sends the same infoHolder object to each listener, in registration order.
     */
    public void notifyListeners() {
        for (NetworkListener l : listeners) {
            l.onWifiInfoChanged(infoHolder);
        }
    }

    /** Adds a connectivity listener and tells it the current state. */
    public static void registerListener(ConnectivityListener listener) {
        // The immediate call uses the last scan's value and runs on the caller's thread.
        connectivityListeners.add(listener);
        // Before the first getInstance call there is no state to report, so the listener only
        // hears from later scans.
        if (instance != null) {
            listener.onConnectivityChanged(instance.connected);
        }
    }

    public static void unregisterListener(ConnectivityListener listener) {
        connectivityListeners.remove(listener);
    }

    /** Adds a Wi-Fi info listener and tells it the current network. */
    public static void addListener(NetworkListener listener) {
        listeners.add(listener);
        if (instance != null) {
            listener.onWifiInfoChanged(instance.infoHolder);
        }
    }

    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }
}
