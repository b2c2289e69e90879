/*
 * A single-method contract, so an implementation can be given as a lambda.
 */
package jobs;

/** A resource held by a devices-list row, released when the row goes. */
public interface ScanJob {
    void release();
}
