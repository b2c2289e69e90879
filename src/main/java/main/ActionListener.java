/*
 * Turns a tap on one of the home screen's banner buttons into the step that clears that banner's
 * cause. The step is opening the location or Wi-Fi settings, asking for the location permission,
 * or asking MainActivity for usage access. The index fixed at construction picks the step, so one
 * class serves every banner.
 */
package main;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import suite.core.presentation.activities.MainActivity;

/** The buttons of the home's notification banners. */
public class ActionListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * 0 is location off, 1 the location permission, 2 usage access; any other value, such as 3,
     * falls to the Wi-Fi settings.
     */
    public final int index;

    public ActionListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0: // location is off: open its settings
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case 1: // location permission missing: ask for it (answer in onRequestPermissionsResult)
                // Both the fine and the coarse permission are asked in one request; 2002 is the
                // code the result comes back with.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2002);
                break;
            case 2: // usage access missing
                activity.requestUsageAccess();
                break;
            default: // Wi-Fi disconnected: open the Wi-Fi settings
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }
}
