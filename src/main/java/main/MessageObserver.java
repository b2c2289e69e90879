/*
 * Turns LiveData changes into toasts on MainActivity; the index picks how the value is read.
 */
package main;

import androidx.lifecycle.Observer;

import com.seltalix.wifiheart.R;

import suite.core.presentation.activities.MainActivity;
import util.ToastUtils;

/** Shows a message when a state turns true. */
public class MessageObserver implements Observer<Object> {
    public final MainActivity activity;
    /**
     * 1 reads the value as a string resource id; any other index treats it as the Wi-Fi
     * controller's flag.
     */
    public final int index;

    public MessageObserver(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onChanged(Object value) {
        switch (index) {
            case 1: // a screen's message (a string resource)
                ToastUtils.show(activity, (Integer) value);
                break;
            default: // the Wi-Fi state controller's status
                // Boolean.TRUE.equals keeps null and false silent instead of unboxing them.
                if (Boolean.TRUE.equals(value)) {
                    ToastUtils.show(activity, R.string.wifi_dc_h);
                }
                break;
        }
    }
}
