package listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import qg.AppUsageAdapter;

/** 10: a traffic monitor app row opens that app's details in the settings. */
public class AppListClickListener implements AppUsageAdapter.OnAppClickListener {
    public final Object target;
    public final int type;

    public AppListClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onAppClick(String packageName) {
        switch (type) {
            case 10:
                ((Fragment) target).startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)));
                break;
        }
    }
}
