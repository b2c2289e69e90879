/*
 * Builds the connection details in stages and posts each stage to its LiveData on
 * ConnectionDetailsViewModel as soon as it is ready, so the screen fills in step by step. reload
 * posts the status, then calls sample for signal and link, then posts the addresses twice (first
 * without the external IP, then with it once the network request returns), and finally posts
 * STATE_DONE. The view model also calls sample every second, so the traffic totals that sample
 * keeps are shared between the two callers.
 */
package details;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import api.ApiClient;

import com.seltalix.ddf.database.VendorsDatabaseRoom;
import com.seltalix.wifiheart.R;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import netutil.IpUtils;
import network.IpRequest;
import q4.SecurityType;

/**
 * Reads the current connection from WifiManager (Wi-Fi info, DHCP addresses, scan results for the
 * security), ConnectivityManager (connected, DNS of the link) and the vendors database, asks the
 * external-IP service, and posts it all to the view model. Runs off the main thread.
 */
public class ConnectionDetailsRepository {
    public final Context context;
    public final ConnectionDetailsViewModel model;
    public final WifiManager wifiManager;
    public final ConnectivityManager connectivityManager;
    /**
     * TrafficStats totals at the previous sample, -1 until the first one; sample turns the
     * difference into a per-second rate because it runs once a second.
     */
    private long lastRx = -1;
    private long lastTx = -1;

    public ConnectionDetailsRepository(Context context, ConnectionDetailsViewModel model) {
        this.context = context.getApplicationContext();
        this.model = model;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Posts status, then addresses, then the addresses with the external IP; returns the status. */
    public ConnectionInfo reload() {
        WifiInfo wifi = wifiManager.getConnectionInfo();
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        ConnectionInfo status = new ConnectionInfo();
        // Connected means the active network reports the Wi-Fi transport; with no capabilities, or
        // on mobile data alone, connected stays false.
        status.connected = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        String ssid = wifi.getSSID();
        // "<unknown ssid>" is what Android reports when the SSID is withheld; it is stored as null
        // so the observer can ask for the location permission. A real SSID arrives wrapped in
        // quotes, so "\"Home\"" becomes Home.
        status.ssid = ssid == null || ssid.contains("<unknown ssid>") ? null : ssid.replace("\"", "");
        status.bssid = wifi.getBSSID();
        status.mac = wifi.getMacAddress();
        if (status.bssid != null && status.bssid.length() >= 8) {
            // The first eight characters of a BSSID such as aa:bb:cc:dd:ee:ff are aa:bb:cc, stored
            // as AABBCC, the form VendorDao expects; a null or shorter BSSID leaves vendor null.
            String oui = status.bssid.substring(0, 8).replace(":", "").toUpperCase(Locale.ROOT);
            status.vendor = VendorsDatabaseRoom.getInstance(context).getVendorDao().getVendorName(oui);
        }
        status.frequency = wifi.getFrequency();
        status.security = securityOf(status.bssid).name();
        model.statusLiveData.postValue(status);
        // Posts signal and link right after the status instead of waiting for the next one-second
        // tick.
        sample();

        LinkProperties link = connectivityManager.getLinkProperties(network);
        // The first post has a null external IP, which the observer shows as a waiting text, so
        // local addresses appear without waiting for the request.
        model.ipLiveData.postValue(addresses(link, null));
        String externalIp;
        try {
            externalIp = new IpRequest(ApiClient.getInstance().settings.get("ip_api"), 0).call();
        } catch (IOException e) {
            // An IOException becomes the unavailable text instead of failing the reload; other
            // exceptions propagate out of reload.
            externalIp = context.getString(R.string.external_ip_unavailable);
        }
        model.ipLiveData.postValue(addresses(link, externalIp));
        model.stateLiveData.postValue(ConnectionDetailsViewModel.STATE_DONE);
        return status;
    }

    /** Posts the signal level (percent), the link speed and the traffic rates of the last second. */
    public void sample() {
        WifiInfo wifi = wifiManager.getConnectionInfo();
        model.signalLiveData.postValue(WifiManager.calculateSignalLevel(wifi.getRssi(), 101));
        ConnectionInfo link = new ConnectionInfo();
        link.linkSpeed = wifi.getLinkSpeed();
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        // The lock is needed because the timer and a reload can call sample from different threads
        // at once, and both read and replace lastRx and lastTx.
        synchronized (this) {
            // The first sample, or a total that went down, gives 0 rather than a negative rate;
            // for example, totals of 5,000 then 7,500 give 2,500.
            link.downloadRate = lastRx < 0 || rx < lastRx ? 0 : rx - lastRx;
            link.uploadRate = lastTx < 0 || tx < lastTx ? 0 : tx - lastTx;
            lastRx = rx;
            lastTx = tx;
        }
        model.linkSpeedLiveData.postValue(link);
    }

    /** DHCP addresses; DNS servers from the link where DHCP gives none. */
    public ConnectionInfo addresses(LinkProperties link, String externalIp) {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        ConnectionInfo info = new ConnectionInfo();
        if (dhcp != null) {
            info.ip = IpUtils.formatIp(dhcp.ipAddress);
            info.gateway = IpUtils.formatIp(dhcp.gateway);
            info.netmask = IpUtils.formatIp(dhcp.netmask);
            info.dns1 = dhcp.dns1 == 0 ? null : IpUtils.formatIp(dhcp.dns1);
            info.dns2 = dhcp.dns2 == 0 ? null : IpUtils.formatIp(dhcp.dns2);
        }
        List<InetAddress> dns = link == null ? null : link.getDnsServers();
        if (info.dns1 == null && dns != null && dns.size() > 0) {
            info.dns1 = dns.get(0).getHostAddress();
            info.dns2 = dns.size() > 1 ? dns.get(1).getHostAddress() : null;
        }
        info.externalIp = externalIp;
        return info;
    }

    /** The security of the scanned access point with this BSSID, from its capabilities. */
    public SecurityType securityOf(String bssid) {
        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult result : results != null ? results : Collections.<ScanResult>emptyList()) {
            if (result.BSSID != null && result.BSSID.equalsIgnoreCase(bssid)) {
                String capabilities = result.capabilities == null ? "" : result.capabilities;
                // Capabilities are checked from the most specific down, so "[RSN-SAE-CCMP]" gives
                // WPA3 and "[WPA2-EAP-CCMP]" gives EAP; the first scan result with a matching
                // BSSID decides, and a null BSSID never matches, which gives UNAVAILABLE.
                if (capabilities.contains("EAP")) return SecurityType.EAP;
                if (capabilities.contains("SAE")) return SecurityType.WPA3;
                if (capabilities.contains("WPA") || capabilities.contains("RSN")) return SecurityType.WPA;
                if (capabilities.contains("WEP")) return SecurityType.WEP;
                return SecurityType.NONE;
            }
        }
        return SecurityType.UNAVAILABLE;
    }
}
