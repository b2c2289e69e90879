/*
 * Acts on a NetworkModel for one activity. connect hands the network to the system's Wi-Fi APIs,
 * chosen by Android version. share sends the name and password through a chooser, and copyPassword
 * puts the password on the clipboard, labelled with the name. securityOf is a standalone parser
 * that maps free text to a SecurityType.
 */
package helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.seltalix.quickpass.application.NetworkModel;
import com.seltalix.wifiheart.R;

import java.util.ArrayList;

import q4.SecurityType;

/** Connects to, shares and copies the password of a QuickPass network. */
public class NetworkHelper {
    private final Activity activity;

    public NetworkHelper(Activity activity) {
        this.activity = activity;
    }

    /** The security named in a scan result's capabilities or a Wi-Fi QR code's T: field. */
    public static SecurityType securityOf(String text) {
        // Matching ignores case, works on substrings and goes from most to least specific. For
        // example, "WPA2-EAP" contains both EAP and WPA yet returns EAP, "[WPA3-SAE]" returns WPA3
        // and "[WPA2-PSK-CCMP]" returns WPA; null, or text containing none of these, returns NONE.
        String s = text == null ? "" : text.toUpperCase();
        if (s.contains("EAP")) return SecurityType.EAP;
        if (s.contains("SAE") || s.contains("WPA3")) return SecurityType.WPA3;
        if (s.contains("WPA")) return SecurityType.WPA;
        return s.contains("WEP") ? SecurityType.WEP : SecurityType.NONE;
    }

    /** Android 10+ suggests the network (11+ through the system's add-network screen); older ones add and enable it. */
    @SuppressWarnings("deprecation")
    public void connect(NetworkModel network) {
        String password = network.getPassword();
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder().setSsid(network.getName()).setIsHiddenSsid(network.isHidden());
            // WPA3 gets a WPA3 passphrase, every other type except NONE gets a WPA2 passphrase,
            // and open networks get no passphrase.
            if (network.getSecurityType() == SecurityType.WPA3) builder.setWpa3Passphrase(password);
            else if (network.getSecurityType() != SecurityType.NONE) builder.setWpa2Passphrase(password);
            ArrayList<WifiNetworkSuggestion> suggestions = new ArrayList<>();
            suggestions.add(builder.build());
            // From Android 11 the list goes to the system's add-networks screen, where the user
            // confirms it; on Android 10 it is registered directly as an app suggestion.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.startActivity(new Intent(Settings.ACTION_WIFI_ADD_NETWORKS).putParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST, suggestions));
            } else {
                wifiManager.addNetworkSuggestions(suggestions);
            }
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and plain-text keys inside double quotes.
        config.SSID = "\"" + network.getName() + "\"";
        config.hiddenSSID = network.isHidden();
        if (network.getSecurityType() == SecurityType.NONE) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (network.getSecurityType() == SecurityType.WEP) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = "\"" + password + "\"";
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        // addNetwork returns the new configuration's id, and that network is enabled straight
        // away.
        wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
    }

    public void share(NetworkModel network) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_network_text, network.getName(), network.getPassword()));
        activity.startActivity(Intent.createChooser(intent, network.getName()));
    }

    public void copyPassword(NetworkModel network) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(network.getName(), network.getPassword()));
        Toast.makeText(activity, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
