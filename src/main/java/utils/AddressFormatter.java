/*
 * Renders an IPv4 address held in an int as text.
 */
package utils;

/** Formats IPv4 addresses. */
public final class AddressFormatter {

    /** The 32 bits of an address as four dot-separated octets, e.g. "11000000.10101000.00001010.01001101". */
    public static String toBinary(int address) {
        StringBuilder bits = new StringBuilder(35);
        // Walks from the most significant bit down and puts a dot after bits 24, 16 and 8, which
        // gives 32 digits plus three dots (hence capacity 35).
        for (int i = 31; i >= 0; i--) {
            // The unsigned shift followed by & 1 yields 0 or 1 even for negative ints.
            bits.append((address >>> i) & 1);
            if (i % 8 == 0 && i > 0) {
                bits.append('.');
            }
        }
        return bits.toString();
    }
}
