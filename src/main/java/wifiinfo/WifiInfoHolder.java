/*
 * A mutable snapshot that NetworkTarget.scan fills in place and hands by reference to every
 * listener, so readers always see the latest scan.
 */
package wifiinfo;

/** The current Wi-Fi network as read from WifiManager: name (SSID), BSSID and signal level. */
public class WifiInfoHolder {
    /** SSID without quotes, or null when unknown. */
    public String name;
    public String bssid;
    /** Signal level in percent. */
    public int level;

    public void setSsid(String ssid) {
        name = ssid;
    }

    public String getBssid() {
        return bssid;
    }
}
