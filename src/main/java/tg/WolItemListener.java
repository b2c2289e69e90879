/*
 * Forwards a Wake-on-LAN row's wake and remove actions straight to the fragment's view model, so
 * the row itself holds no logic.
 */
package tg;

import com.seltalix.ddf.database.DeviceEntity;

import suite.wol.presentation.WolFragment;

/** What a Wake-on-LAN row's buttons do. */
public class WolItemListener {
    public final WolFragment fragment;

    public WolItemListener(WolFragment fragment) {
        this.fragment = fragment;
    }

    public void wake(DeviceEntity device) {
        fragment.viewModel.wake(device);
    }

    public void remove(DeviceEntity device) {
        fragment.viewModel.remove(device);
    }
}
