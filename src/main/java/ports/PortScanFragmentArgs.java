package ports;

import android.os.Bundle;

/** The port scan screen's arguments: the TCP port ("port") to check. */
public class PortScanFragmentArgs {
    private final int port;

    private PortScanFragmentArgs(int port) {
        this.port = port;
    }

    public static PortScanFragmentArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("port")) {
            throw new IllegalArgumentException("Required argument \"port\" is missing and does not have an android:defaultValue");
        }
        return new PortScanFragmentArgs(bundle.getInt("port"));
    }

    public int getPort() {
        return port;
    }
}
