package jg;

import androidx.lifecycle.Observer;

import ads.AdLoader;

/** Observers of the screens' ads state; 3: FixingActivity (its interstitial, asked for only when ads show). */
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
            case 3:
                if (Boolean.TRUE.equals(value)) {
                    new AdLoader().load("fixing_activity", ad -> { });
                }
                break;
        }
    }
}
