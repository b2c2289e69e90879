/*
 * One class implements four unrelated callback interfaces, so a single (target, index) pair can
 * act as a permission-result callback, an app-row click handler, a tab configurator or an Rx
 * consumer. Each method switches on the same index and ignores the ones meant for the other
 * interfaces. The index must therefore match the role the instance is registered in, and the
 * target must be the type that case casts to.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.seltalix.wifiheart.R;

import helpers.HostPagerAdapter;
import io.reactivex.rxjava3.functions.Consumer;

import qg.AppUsageAdapter;

import suite.connectiondetails.presentation.ConnectionDetailsFragment;
import suite.quickpass.presentation.QuickPassFragment;

import util.ToastUtils;

/**
 * Callbacks built as (target, index); 7: the connection details' location-permission answer
 * (granted: reload, so the SSID shows; refused: say why it is missing), 14: the location permission
 * QuickPass needs for the scan results, 10: a traffic monitor app
 * row opens that app's details in the settings, 16: the device screen's tab titles, 17: the start
 * of the connection widget's external-IP request.
 */
public class AppListClickListener implements ActivityResultCallback<Boolean>, AppUsageAdapter.OnAppClickListener,
        TabLayoutMediator.TabConfigurationStrategy, Consumer<Object> {
    public final Object target;
    public final int type;

    public AppListClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        switch (type) {
            // Any answer other than an explicit true, including null, is handled as a refusal.
            case 7: {
                ConnectionDetailsFragment fragment = (ConnectionDetailsFragment) target;
                if (Boolean.TRUE.equals(granted)) {
                    fragment.viewModel.load();
                } else {
                    ToastUtils.show(fragment.mainActivity, R.string.details_location_needed);
                }
                break;
            }
            case 14: {
                QuickPassFragment quickPass = (QuickPassFragment) target;
                if (granted) quickPass.viewModel.refresh(true);
                else ToastUtils.show(quickPass.requireContext(), R.string.location_permission_needed);
                break;
            }
        }
    }

    @Override
    public void onAppClick(String packageName) {
        switch (type) {
            // fromParts builds a URI of the form package:<name>, which the app-details settings
            // screen needs to know which app to open.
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
                // Each tab takes the adapter's title for the same position, so tabs and pages both
                // follow the order of TITLES.
                tab.setText(((HostPagerAdapter) target).title(position));
                break;
        }
    }

    @Override
    public void accept(Object value) {
        switch (type) {
            case 17:
                // Only writes a debug log; the value passed in is not used.
                Log.d("ConnectionInfoWidget", "external IP requested");
                break;
        }
    }
}
