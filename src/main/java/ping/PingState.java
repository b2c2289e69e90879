package ping;

/** State of a DNS server's latest test. */
public enum PingState {
    NOT_TESTED,
    TESTING,
    SUCCESS,
    FAILED
}
