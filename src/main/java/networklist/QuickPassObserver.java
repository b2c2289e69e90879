/*
 * One observer class for the QuickPass fragment's three LiveData streams. type picks whether the
 * value goes to the fragment's list, the loading indicator or the ad slot.
 */
package networklist;

import android.Manifest;
import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import suite.quickpass.presentation.QuickPassFragment;

/** QuickPass observers: 0 the networks, 1 the view model's status, 2 whether ads show. */
public class QuickPassObserver implements Observer<Object> {
    public final QuickPassFragment target;
    public final int type;

    public QuickPassObserver(QuickPassFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                // The fragment's list is replaced in place, and the adapter is told that
                // everything changed.
                target.networks.clear();
                target.networks.addAll((List) value);
                target.adapter.notifyDataSetChanged();
                // An empty list swaps the content for the empty-state layout.
                target.binding.contentLayout.setVisibility(target.networks.isEmpty() ? View.GONE : View.VISIBLE);
                target.binding.emptyLayout.setVisibility(target.networks.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case 1:
                // The indicator shows only for LOADING; LOADED and NO_PERMISSION both hide it.
                target.activity.setLoadingVisible((Integer) value == QuickPassViewModel.LOADING);
                // NO_PERMISSION means the list holds only saved networks; the launcher asks for
                // the permission the scan results need.
                if ((Integer) value == QuickPassViewModel.NO_PERMISSION) target.permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case 2:
                // Hidden first, so false, or a load that yields null, leaves no stale ad visible.
                target.binding.adViewWrapper.setVisibility(View.GONE);
                if (Boolean.TRUE.equals(value)) {
                    target.adLoader.load("quickpass", ad -> {
                        if (ad != null) {
                            // The slot becomes visible only after an ad view arrives.
                            target.binding.adViewWrapper.addView((View) ad);
                            target.binding.adViewWrapper.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
        }
    }
}
