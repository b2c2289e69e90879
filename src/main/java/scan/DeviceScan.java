/*
 * Holder of one mutable field with no behaviour; the field starts null.
 */
package scan;

import jobs.ScanJob;

/** A row of the devices list that holds a resource of its own (its job). */
public class DeviceScan {
    public ScanJob job;
}
