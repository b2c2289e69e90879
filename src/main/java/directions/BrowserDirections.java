/*
 * Navigation action to the global web view destination, carrying a web address and an asset path
 * as arguments.
 */
package directions;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.seltalix.wifiheart.R;

/** Opens the in-app browser on a web address or on a page of the app's assets. */
public class BrowserDirections implements NavDirections {
    public final String url;
    public final String assetPath;

    public BrowserDirections(String url, String assetPath) {
        this.url = url;
        this.assetPath = assetPath;
    }

    @Override
    public int getActionId() {
        return R.id.action_global_webViewFragment;
    }

    @Override
    public Bundle getArguments() {
        // Both keys are always written, a null value included, under the names url and assetPath.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("assetPath", assetPath);
        return args;
    }
}
