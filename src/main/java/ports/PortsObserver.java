package ports;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import java.util.List;

import suite.ports.presentation.PortsFragment;

/** Observers of the ports screen; 0: the ads state (a banner in adViewWrapper when ads show); 1: the ports list. */
public class PortsObserver implements Observer<Object> {
    public final PortsFragment target;
    public final int type;

    public PortsObserver(PortsFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                FrameLayout wrapper = target.binding.adViewWrapper;
                wrapper.setVisibility(View.GONE);
                if (Boolean.TRUE.equals(value)) {
                    target.adLoader.load("ports", ad -> {
                        if (ad != null) {
                            wrapper.addView((View) ad);
                            wrapper.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            case 1:
                target.items = (List) value;
                target.adapter.items = target.items;
                target.adapter.notifyDataSetChanged();
                target.activity.setLoadingVisible(false);
                break;
        }
    }
}
