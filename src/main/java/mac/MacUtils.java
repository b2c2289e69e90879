/*
 * Stateless string checks on MAC addresses.
 */
package mac;

/** MAC address checks. */
public final class MacUtils {

    /** Six hex pairs separated by ':' or '-', as MacAddressInput formats them. */
    public static boolean isValidMac(String mac) {
        // Mixed separators also pass, for example "00:1a-2B:3c:4D:5e", and null returns false.
        return mac != null && mac.matches("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}");
    }

    /** The OUI (first three bytes) as six upper-case hex digits, e.g. "001A2B", as ve1.db keys it. */
    public static String extractOui(String mac) {
        // Separators are stripped before the first six digits are taken; fewer than six hex digits
        // make substring throw.
        return mac.replaceAll("[^0-9A-Fa-f]", "").substring(0, 6).toUpperCase();
    }
}
