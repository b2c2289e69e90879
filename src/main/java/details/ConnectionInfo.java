/*
 * Plain holder of the values one post carries; an instance fills only its own group and leaves the
 * other fields at their defaults.
 */
package details;

/**
 * What the connection details show. Each post fills one group: status (ssid .. connected),
 * addresses (ip .. externalIp, null while it is requested) or link (linkSpeed and the rates).
 */
public class ConnectionInfo {
    public String ssid;
    public String bssid;
    public String mac;
    public String vendor;
    /**
     * MHz, as given by WifiInfo.getFrequency.
     */
    public int frequency;
    /**
     * Name of a SecurityType constant, for example WPA3 or UNAVAILABLE.
     */
    public String security;
    public boolean connected;

    public String ip;
    public String gateway;
    public String netmask;
    public String dns1;
    public String dns2;
    public String externalIp;

    /** Mbps. */
    public int linkSpeed;
    /** Bytes per second received and sent by the device in the last second. */
    public long downloadRate;
    public long uploadRate;
}
