/*
 * Holds one int fixed at construction and has no behaviour.
 */
package scanner;

/** Helper kept by the devices screen, built with its index (22); it holds nothing else. */
public class ScanHelper {
    public final int type;

    public ScanHelper(int type) {
        this.type = type;
    }
}
