/*
 * Reads the required host argument out of a Bundle and wraps it in an immutable holder. It fails
 * fast with IllegalArgumentException when the key is absent or holds null.
 */
package helpers;

import android.os.Bundle;

import com.seltalix.ddf.models.HostModel;

/** The device screen's arguments: the host ("host") to show. */
public class DeviceFragmentArgs {
    private final HostModel host;

    private DeviceFragmentArgs(HostModel host) {
        this.host = host;
    }

    public static DeviceFragmentArgs fromBundle(Bundle bundle) {
        // The class loader is set first so that getParcelable can rebuild the HostModel from its
        // parcel.
        bundle.setClassLoader(DeviceFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("host")) {
            throw new IllegalArgumentException("Required argument \"host\" is missing and does not have an android:defaultValue");
        }
        HostModel host = bundle.getParcelable("host");
        if (host == null) {
            throw new IllegalArgumentException("Argument \"host\" is marked as non-null but was passed a null value.");
        }
        return new DeviceFragmentArgs(host);
    }

    public HostModel getHost() {
        return host;
    }
}
