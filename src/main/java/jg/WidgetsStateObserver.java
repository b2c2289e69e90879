package jg;

import androidx.lifecycle.Observer;

import ads.AdLoader;

import com.seltalix.netui.RoundSignalView;

/**
 * LiveData observers; 0: the connection details' signal level (percent), 3: FixingActivity's ads
 * state (its interstitial, asked for only when ads show).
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
            case 3:
                if (Boolean.TRUE.equals(value)) {
                    new AdLoader().load("fixing_activity", ad -> { });
                }
                break;
        }
    }
}
