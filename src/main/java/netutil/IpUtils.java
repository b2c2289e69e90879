package netutil;

/** IPv4 addresses as WifiManager's DhcpInfo gives them: an int whose lowest byte is the first part. */
public class IpUtils {

    /** The dotted quad of a DhcpInfo address (0 gives "0.0.0.0"). */
    public static String formatIp(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }
}
