/*
 * Lazily creates one shared repository, and with it one data source, so the whole process uses a
 * single scanner.
 */
package devicestore;

import android.content.Context;

/** The app-wide device store, shared by the devices screen and the devices widget. */
public class DeviceRepository extends DeviceStore {
    public static DeviceRepository instance;

    public DeviceRepository(Context context) {
        dataSource = new DeviceDataSource(context);
    }

    /**
     * synchronized so two first calls cannot build two scanners; the application context keeps no
     * activity alive.
     */
    public static synchronized DeviceRepository get(Context context) {
        if (instance == null) {
            instance = new DeviceRepository(context.getApplicationContext());
        }
        return instance;
    }
}
