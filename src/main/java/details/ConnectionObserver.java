/*
 * One Observer class serves five LiveData; the int fixed at construction picks what onChanged
 * casts the value to and which views of the fragment's binding it fills. Cases 0 to 3 mirror the
 * view model's status, link, address and state LiveData. Case 4 reacts to the activity's connected
 * flag by starting a reload or showing the disconnected state. Every case reads fragment.binding
 * when it is called, so it must fire only while the fragment's views exist.
 */
package details;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.seltalix.wifiheart.R;

import databinding.FragmentConnectionDetailsBinding;

import suite.connectiondetails.presentation.ConnectionDetailsFragment;

import util.ToastUtils;

/**
 * The connection details screen's observers, built as (fragment, index): 0 status, 1 link speed and
 * rates, 2 addresses, 3 reload state, 4 the activity's connected flag.
 */
public class ConnectionObserver implements Observer<Object> {
    public final ConnectionDetailsFragment fragment;
    public final int type;

    public ConnectionObserver(ConnectionDetailsFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        FragmentConnectionDetailsBinding binding = fragment.binding;
        switch (type) {
            case 0: {
                ConnectionInfo info = (ConnectionInfo) value;
                binding.ssid.setText(text(info.ssid));
                binding.bssid.setText(text(info.bssid));
                binding.mac.setText(text(info.mac));
                binding.vendor.setText(text(info.vendor));
                binding.frequency.setText(fragment.getString(R.string.details_frequency, info.frequency));
                binding.security.setText(info.security);
                binding.connectionState.setText(info.connected ? R.string.details_connected : R.string.disconnected);
                // The status alone ends the activity's loading indicator, even though the
                // addresses may still be on their way.
                fragment.mainActivity.setLoadingVisible(false);
                // Android shows the SSID only to apps with the location permission
                if (info.ssid == null && ContextCompat.checkSelfPermission(fragment.mainActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The permission request is launched only when no SSID came back and the
                    // permission is missing, so a null SSID with the permission already granted
                    // does not ask again.
                    fragment.resultLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            }
            case 1: {
                ConnectionInfo info = (ConnectionInfo) value;
                binding.linkSpeed.setText(fragment.getString(R.string.details_link_speed, info.linkSpeed));
                binding.downloadText.setText(fragment.sizeFormatter.format(true, info.downloadRate));
                binding.uploadText.setText(fragment.sizeFormatter.format(true, info.uploadRate));
                break;
            }
            case 2: {
                ConnectionInfo info = (ConnectionInfo) value;
                binding.ip.setText(text(info.ip));
                binding.gateway.setText(text(info.gateway));
                binding.netmask.setText(text(info.netmask));
                binding.dns1.setText(text(info.dns1));
                binding.dns2.setText(text(info.dns2));
                // A null external IP means the request is still running; the pls text shows until
                // the second address post arrives.
                binding.externalIp.setText(info.externalIp != null ? info.externalIp : fragment.getString(R.string.pls));
                break;
            }
            case 3: {
                int state = (Integer) value;
                // The spinner runs only while LOADING; both DONE and ERROR stop it.
                binding.swipeRefresh.setRefreshing(state == ConnectionDetailsViewModel.STATE_LOADING);
                if (state == ConnectionDetailsViewModel.STATE_ERROR) {
                    fragment.mainActivity.setLoadingVisible(false);
                    ToastUtils.show(fragment.mainActivity, R.string.error);
                }
                break;
            }
            case 4: {
                // The last posted status decides whether a true value reloads: with no status yet,
                // or one taken while not on Wi-Fi, load runs; an already connected status is kept,
                // so repeated true values do not reload. A null value counts as disconnected, the
                // same as false.
                ConnectionInfo shown = fragment.viewModel.statusLiveData.getValue();
                if (!Boolean.TRUE.equals(value)) {
                    binding.connectionState.setText(R.string.disconnected);
                    binding.swipeRefresh.setRefreshing(false);
                    fragment.mainActivity.setLoadingVisible(false);
                } else if (shown == null || !shown.connected) {
                    // first shown, or connected again
                    fragment.viewModel.load();
                }
                break;
            }
        }
    }

    private String text(String value) {
        // Null fields show as the details_na text; externalIp uses its own fallback instead.
        return value != null ? value : fragment.getString(R.string.details_na);
    }
}
