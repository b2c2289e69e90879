/*
 * A raw LiveData observer shared by several screens. Each instance keeps one target and one index,
 * and onChanged casts both the target and the emitted value to what that index expects. Pairing an
 * index with the wrong target or LiveData therefore throws ClassCastException, and unlisted
 * indices such as 1 do nothing.
 */
package jg;

import android.view.View;

import androidx.lifecycle.Observer;

import ads.AdLoader;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.netui.RoundSignalView;

import java.util.List;

import devicelist.DevicesAdapter;
import suite.ui.fragments.DeviceFragment;
import suite.widgets.presentation.WidgetsFragment;

/**
 * LiveData observers; 0: the connection details' signal level (percent), 2: redraw the devices
 * list, 3: FixingActivity's ads state (its interstitial, asked for only when ads show), 4: the
 * shown host's fresh data from a new scan, 5: the widgets screen's ads state.
 */
public class WidgetsStateObserver implements Observer {
    public final Object target;
    public final int type;

    public WidgetsStateObserver(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                ((RoundSignalView) target).setLevel((Integer) value);
                break;
            case 2:
                ((DevicesAdapter) target).notifyDataSetChanged();
                break;
            case 3:
                // Only an explicit true loads the ad; false and null do nothing, and the loaded ad
                // is not kept.
                if (Boolean.TRUE.equals(value)) {
                    new AdLoader().load("fixing_activity", ad -> { });
                }
                break;
            case 4: {
                DeviceFragment fragment = (DeviceFragment) target;
                // indexOf matches the shown host through equals. A null list, or a list without
                // that host, leaves the views untouched.
                int index = value == null ? -1 : ((List) value).indexOf(fragment.host);
                if (index >= 0) {
                    HostModel host = (HostModel) ((List) value).get(index);
                    fragment.deviceNameView.setText(host.getHostName());
                    fragment.deviceIpView.setText(host.getIp());
                    // If the vendor is missing, whatever vendor text was shown before stays in
                    // place.
                    if (host.getVendor() != null) {
                        fragment.deviceVendorView.setText(host.getVendor());
                    }
                }
                break;
            }
            case 5:
                // the ad stand-in never fills, so the widgets screen's ad space stays hidden
                ((WidgetsFragment) target).binding.adViewWrapper.setVisibility(View.GONE);
                break;
        }
    }
}
