/*
 * Parcels carry the ordinal, so reordering these constants changes what earlier parcels decode to.
 */
package hosts;

/** Kind of a host found on the network; travels in parcels as its ordinal. */
public enum HostType {
    LOCAL,
    AP,
    DEVICE
}
