/*
 * Holds the views of the connection details screen that ConnectionObserver fills: status into ssid
 * through connectionState, link speed and rates into linkSpeed, downloadText and uploadText,
 * addresses into ip through externalIp, and the reload state into swipeRefresh.
 */
package databinding;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltalix.netui.NetUiTextView;
import com.seltalix.netui.RoundSignalView;

/** The views of fragment_connection_details. */
public class FragmentConnectionDetailsBinding {
    public final SwipeRefreshLayout root;
    public final NetUiTextView bssid, dns1, dns2, externalIp, frequency, gateway, ip, connectionState, linkSpeed, mac,
            netmask, security, ssid, vendor;
    public final TextView downloadText;
    public final CardView adPlaceholder;
    public final RoundSignalView signalView;
    /**
     * swipeRefresh shows its spinner only while a reload is in STATE_LOADING, and the disconnected
     * case of ConnectionObserver also stops it.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView uploadText;

    /**
     * Fourteen parameters share the NetUiTextView type, so swapping two of them at the call site
     * still compiles and only shows values under the wrong labels; arguments must follow this
     * order exactly.
     */
    public FragmentConnectionDetailsBinding(SwipeRefreshLayout root, NetUiTextView bssid, NetUiTextView dns1,
            NetUiTextView dns2, NetUiTextView externalIp, NetUiTextView frequency, NetUiTextView gateway,
            NetUiTextView ip, NetUiTextView connectionState, NetUiTextView linkSpeed, NetUiTextView mac,
            NetUiTextView netmask, NetUiTextView security, NetUiTextView ssid, NetUiTextView vendor,
            TextView downloadText, CardView adPlaceholder, RoundSignalView signalView, SwipeRefreshLayout swipeRefresh,
            TextView uploadText) {
        this.root = root;
        this.bssid = bssid;
        this.dns1 = dns1;
        this.dns2 = dns2;
        this.externalIp = externalIp;
        this.frequency = frequency;
        this.gateway = gateway;
        this.ip = ip;
        this.connectionState = connectionState;
        this.linkSpeed = linkSpeed;
        this.mac = mac;
        this.netmask = netmask;
        this.security = security;
        this.ssid = ssid;
        this.vendor = vendor;
        this.downloadText = downloadText;
        this.adPlaceholder = adPlaceholder;
        this.signalView = signalView;
        this.swipeRefresh = swipeRefresh;
        this.uploadText = uploadText;
    }
}
