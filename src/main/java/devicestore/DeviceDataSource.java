/*
 * Creates one DeviceScanner per data source; callers reach it through the Scanner-typed field and
 * cast where they need its own methods.
 */
package devicestore;

import android.content.Context;

import discovery.DeviceScanner;
import discovery.Scanner;

/** Where the devices come from: the one network scanner of the app. */
public class DeviceDataSource {
    public final Scanner scanner;

    public DeviceDataSource(Context context) {
        scanner = new DeviceScanner(context);
    }
}
