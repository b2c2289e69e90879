package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's own package facts. */
public final class AppInfo {
    /** The installed version name, or "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        // Reads the version name from this app's own package entry.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
