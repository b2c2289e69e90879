package q4;

/** Security of a Wi-Fi network; stored as its ordinal and parcelled as a Serializable. */
public enum SecurityType {
    NONE,
    WEP,
    WPA,
    WPA3,
    EAP,
    UNAVAILABLE
}
