package jg;

import android.view.View;

import androidx.lifecycle.Observer;

import suite.widgets.presentation.WidgetsFragment;

/** Observer of the screens' shared states; 5: the widgets screen's ad space. */
public final class WidgetsStateObserver implements Observer {
    public final Object target;
    public final int type;

    public WidgetsStateObserver(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 5:
                // the ad stand-in never fills, so the ad space stays hidden
                ((WidgetsFragment) target).binding.b.setVisibility(View.GONE);
                break;
        }
    }
}
