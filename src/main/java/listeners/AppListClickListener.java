package listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import helpers.HostPagerAdapter;
import qg.AppUsageAdapter;

/**
 * 10: a traffic monitor app row opens that app's details in the settings; 16: the device
 * screen's tab titles.
 */
public class AppListClickListener implements AppUsageAdapter.OnAppClickListener, TabLayoutMediator.TabConfigurationStrategy {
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

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        switch (type) {
            case 16:
                tab.setText(((HostPagerAdapter) target).title(position));
                break;
        }
    }
}
