/*
 * Carries the browser screen's two arguments, read from a fragment's arguments Bundle.
 */
package base;

import android.os.Bundle;

/** The in-app browser's arguments (see BrowserDirections). */
public class FragmentArgs {
    public final String url;
    public final String assetPath;

    public FragmentArgs(String url, String assetPath) {
        this.url = url;
        this.assetPath = assetPath;
    }

    public static FragmentArgs fromArguments(Bundle args) {
        // A null Bundle gives both fields null. A key missing from the Bundle also gives null.
        return args == null ? new FragmentArgs(null, null) : new FragmentArgs(args.getString("url"), args.getString("assetPath"));
    }

    public String getUrl() {
        return url;
    }

    /** Path under the assets, starting with "/". */
    public String getAssetPath() {
        return assetPath;
    }
}
