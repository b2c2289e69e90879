/*
 * One observer class serves four LiveData sources of the Wake-on-LAN screen, and the type picks
 * which value it expects and how it updates the fragment. The device list swaps the visible
 * layout, and the two one-shot values each show a toast and then reset their source. The ads flag
 * decides whether an ad is loaded into its wrapper.
 */
package qh;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.seltalix.ddf.database.DeviceEntity;
import com.seltalix.wifiheart.R;

import java.util.List;

import suite.wol.presentation.WolFragment;
import util.ToastUtils;

/** Observers of the Wake-on-LAN screen: 0 devices, 1 input status, 2 wake result, 3 ads state. */
public final class WolStateObserver implements Observer<Object> {
    public final WolFragment target;
    public final int type;

    public WolStateObserver(WolFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                // An empty list hides the list layout and shows the empty state; otherwise the
                // reverse.
                List<DeviceEntity> devices = (List<DeviceEntity>) value;
                target.adapter.setItems(devices);
                ((View) target.binding.contentLayout).setVisibility(devices.isEmpty() ? View.GONE : View.VISIBLE);
                ((View) target.binding.emptyLayout).setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case 1:
                if (value != null) {
                    ToastUtils.show(target.requireContext(), (Integer) value);
                    // Reset to null so the message is not shown again when LiveData redelivers its
                    // last value, e.g. to a new observer after rotation; the null check above
                    // skips the call this reset itself triggers.
                    target.viewModel.status.setValue(null);
                }
                break;
            case 2:
                if (value != null) {
                    ToastUtils.show(target.requireContext(), (Boolean) value ? R.string.wol_sent : R.string.wol_failed);
                    // Same reset as the status message: true shows the sent text and false the
                    // failure text, each once.
                    target.viewModel.events.setValue(null);
                }
                break;
            case 3:
                FrameLayout wrapper = (FrameLayout) target.binding.adViewWrapper;
                // Hidden first, so it shows only once a non-null ad arrives; a false or null flag
                // leaves it hidden.
                wrapper.setVisibility(View.GONE);
                if (Boolean.TRUE.equals(value)) {
                    target.adLoader.load("wol", ad -> {
                        if (ad != null) {
                            wrapper.addView((View) ad);
                            wrapper.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
        }
    }
}
