/*
 * Blocking probes the fixer runs against the current Wi-Fi network, plus the scoring that turns
 * their results into one number. analyze reads signal, band and gateway ping; bestDns measures the
 * DNS servers flagged for the fixer; openPorts tries TCP connections to the gateway; security
 * matches scan results to the current network. score combines these results and reads no state of
 * its own.
 */
package xg;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dnstest.DnsRepository;
import ping.PingState;
import q4.SecurityType;
import suite.dnsservers.data.DnsServerModel;
import suite.fixer.presentation.AnalyzingModel;

/**
 * The fixer's measurements of the current Wi-Fi network, each bounded by a short timeout; they
 * block, so they run off the main thread. Settings (default preferences): "dns_port" (53), the port
 * DNS queries go to, and "fixer_ports", the gateway ports tried.
 */
public final class NetworkProbes {
    /**
     * Used when "fixer_ports" is unset. Entries are comma-separated and may contain spaces.
     */
    public static final String DEFAULT_PORTS = "21,22,23,25,53,80,139,443,445,3389,8080";
    /**
     * A gateway that never answers costs PINGS times TIMEOUT_MS, i.e. 4 s, per analyze call.
     */
    static final int PINGS = 4;
    static final int TIMEOUT_MS = 1000;
    /**
     * The timeout applies per port, so with the eleven default ports a gateway that drops
     * everything takes about 3.3 s.
     */
    static final int CONNECT_TIMEOUT_MS = 300;

    static WifiManager wifi(Context context) {
        // Goes through the application context so the WifiManager is never tied to an Activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Signal, band and average ping to the gateway; null without a Wi-Fi connection. */
    public static AnalyzingModel analyze(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        // An RSSI at or below -127 is treated as no connection and yields null.
        if (info == null || info.getRssi() <= -127) {
            return null;
        }
        AnalyzingModel model = new AnalyzingModel();
        model.setSignal_dBm(info.getRssi());
        model.setSignal(WifiManager.calculateSignalLevel(info.getRssi(), 101));
        int frequency = info.getFrequency();
        // Frequency is in MHz: 2437 gives 2.4 GHz, 5180 gives 5 GHz and 5955 gives 6 GHz.
        model.setBand(frequency > 5900 ? "6 GHz" : frequency > 4900 ? "5 GHz" : "2.4 GHz");
        // The gateway pings run on the calling thread, so analyze can block for up to four
        // seconds.
        model.setAveragePingTime(averagePing(gateway(context)));
        return model;
    }

    /** Milliseconds the gateway takes to answer, on average over a few tries; -1 if it never does. */
    static float averagePing(InetAddress gateway) {
        float total = 0;
        int answered = 0;
        // A null gateway skips the loop entirely and the result is -1.
        for (int i = 0; gateway != null && i < PINGS; i++) {
            long start = System.nanoTime();
            try {
                if (gateway.isReachable(TIMEOUT_MS)) {
                    // Timeouts are left out of the average. For example, answers of 2, 4 and 6 ms
                    // plus one timeout average 4 ms.
                    total += (System.nanoTime() - start) / 1e6f;
                    answered++;
                }
            } catch (IOException ignored) {
            }
        }
        // A negative result means no reply; both score and ResultsFragment treat any negative
        // value as missing.
        return answered == 0 ? -1 : total / answered;
    }

    static InetAddress gateway(Context context) {
        DhcpInfo dhcp = wifi(context).getDhcpInfo();
        // DhcpInfo keeps the gateway's first octet in the low byte, so the bytes are taken low to
        // high: 0x0101A8C0 gives 192.168.1.1.
        int ip = dhcp == null ? 0 : dhcp.gateway;
        try {
            return ip == 0 ? null : InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
        } catch (IOException e) {
            // getByAddress fails only on a wrong array length, and four bytes always have the
            // right length.
            return null;
        }
    }

    /** The fastest answering server of the DNS list among those used by the fixer, its time set; null if none answers. */
    public static DnsServerModel bestDns(Context context) {
        DnsRepository repository = new DnsRepository(context);
        // The port comes from the repository's own preferences under PORT_KEY and defaults to 53.
        int port = repository.storage.preferences.getInt(DnsRepository.PORT_KEY, 53);
        DnsServerModel best = null;
        for (DnsServerModel server : repository.storage.load()) {
            if (!server.isUseInFix()) {
                continue;
            }
            // measure records its state and time on the server itself. Servers are measured one
            // after another, so the whole walk takes the sum of their times.
            repository.measure(server, port);
            // The strict less-than keeps the earlier server on a tie, so list order decides
            // between equal times.
            if (server.getPingState() == PingState.SUCCESS && (best == null || server.getPingTime() < best.getPingTime())) {
                best = server;
            }
        }
        return best;
    }

    /** The ports of "fixer_ports" on which the gateway accepts a TCP connection. */
    public static List<Integer> openPorts(Context context) {
        String ports = PreferenceManager.getDefaultSharedPreferences(context).getString("fixer_ports", DEFAULT_PORTS);
        InetAddress gateway = gateway(context);
        List<Integer> open = new ArrayList<>();
        // Without a gateway no port is tried and the list stays empty.
        for (String port : gateway == null ? new String[0] : ports.split(",")) {
            try (Socket socket = new Socket()) {
                // Refused, timed-out and unreachable ports throw and are skipped. So are entries
                // that are not numbers (NumberFormatException is an IllegalArgumentException) and
                // numbers outside 0 to 65535, so "80, abc" tries only 80.
                socket.connect(new InetSocketAddress(gateway, Integer.parseInt(port.trim())), CONNECT_TIMEOUT_MS);
                // A port listed twice in the setting is tried twice and can appear twice in the
                // result.
                open.add(Integer.parseInt(port.trim()));
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
        return open;
    }
    /** Security of the current network, from its scan result's capabilities. */
    public static SecurityType security(Context context) {
        WifiManager wifi = wifi(context);
        WifiInfo info = wifi.getConnectionInfo();
        // The quotes are stripped so the name compares with ScanResult.SSID, which carries none.
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        List<ScanResult> results = wifi.getScanResults();
        for (ScanResult result : results == null ? Collections.<ScanResult>emptyList() : results) {
            // The first result matching by name, or by BSSID ignoring case, decides the answer.
            if (ssid.equals(result.SSID) || (info != null && result.BSSID != null && result.BSSID.equalsIgnoreCase(info.getBSSID()))) {
                String c = result.capabilities == null ? "" : result.capabilities;
                // The order of checks matters. "[WPA2-PSK-CCMP][ESS]" gives WPA, while a
                // transition network listing both PSK and SAE gives WPA3 because SAE is tested
                // first.
                return c.contains("EAP") ? SecurityType.EAP : c.contains("SAE") ? SecurityType.WPA3
                        : c.contains("WPA") ? SecurityType.WPA : c.contains("WEP") ? SecurityType.WEP : SecurityType.NONE;
            }
        }
        // Returned when no scan result matches, for example when the scan list is empty.
        return SecurityType.UNAVAILABLE;
    }

    /** 0-100: weak signal, slow or no ping, no DNS answer, open ports and weak security cost points. */
    public static int score(AnalyzingModel analysis, boolean dnsAnswered, int openPorts, SecurityType security) {
        // Example: signal 80, ping 40 ms, DNS answered, 2 open ports and WPA give 100 - 5 - 5 - 0
        // - 10 - 0 = 80.
        int score = 100;
        if (analysis == null) {
            score -= 40;
        } else {
            // Integer division: a signal of 0 costs 25 points and a signal of 99 costs 0.
            score -= (100 - analysis.getSignal()) / 4;
            float ping = analysis.getAveragePingTime();
            // A missing ping or one over 100 ms costs 15 points; over 30 ms costs 5.
            score -= ping < 0 || ping > 100 ? 15 : ping > 30 ? 5 : 0;
        }
        score -= dnsAnswered ? 0 : 15;
        // Capped at 20 points, so four or more open ports cost the same.
        score -= Math.min(20, 5 * openPorts);
        score -= security == SecurityType.NONE ? 30 : security == SecurityType.WEP ? 20 : security == SecurityType.UNAVAILABLE ? 10 : 0;
        // The worst case is 100 - 40 - 15 - 20 - 30 = -5, which is clamped to 0.
        return Math.max(0, score);
    }
}
