/*
 * Plain constants with no fields or methods; only their names and ordinals carry meaning.
 */
package dnstest;

/** Where the DNS screen's test stands. */
public enum TestState {
    IDLE,
    TESTING,
    FINISHED
}
