package handlers;

import android.view.View;

import suite.datausage.presentation.TrafficMonitorFragment;

/** Button clicks of the screens: 5 the traffic monitor's usage-access button. */
public class FragmentClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public FragmentClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 5:
                ((TrafficMonitorFragment) target).activity.requestUsageAccess();
                break;
        }
    }
}
