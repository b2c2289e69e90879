/*
 * Reacts to the purchase LiveData by emptying the ad container, then either hiding it or loading a
 * "vendor_search" banner into it through the fragment's adLoader.
 */
package vendorsearch;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import base.BaseFragment;

/** Shows a banner in the ad container unless the user has bought the upgrade (purchased), then hides it. */
public class AdContainerObserver implements Observer<Boolean> {
    public final BaseFragment fragment;
    public final FrameLayout container;

    public AdContainerObserver(BaseFragment fragment, FrameLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onChanged(Boolean purchased) {
        // Cleared on every emission, so repeated emissions never stack banners and a purchase
        // removes the one already shown.
        container.removeAllViews();
        // A null value counts as not purchased, so ads show until the value is known to be true.
        if (Boolean.TRUE.equals(purchased)) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        fragment.adLoader.load("vendor_search", ad -> {
            // A null ad leaves the container visible but empty.
            if (ad != null) {
                container.addView((View) ad);
            }
        });
    }
}
