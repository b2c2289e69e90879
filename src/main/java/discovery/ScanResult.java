/*
 * Immutable; DeviceScanner sets failed when it finds no own Wi-Fi address, with count then 0.
 */
package discovery;

/** Outcome of a finished device scan: how many hosts answered, or that no network was there to scan. */
public class ScanResult {
    public final int count;
    public final boolean failed;

    public ScanResult(int count, boolean failed) {
        this.count = count;
        this.failed = failed;
    }
}
