/*
 * Changes MainActivity's banner container from a posted Runnable, so the change runs on the
 * container's thread after its current work.
 */
package main;

import android.view.View;
import android.widget.LinearLayout;

import suite.core.presentation.activities.MainActivity;

/** Adds (1) or removes (0) a notification banner, run on the container's queue. */
public class ViewPoster implements Runnable {
    public final MainActivity activity;
    public final View view;
    public final int index;

    public ViewPoster(MainActivity activity, View view, int index) {
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        LinearLayout container = (LinearLayout) activity.viewHolder.notificationContainer;
        if (index == 1) {
            // The add is skipped when the activity reports the view as shown; adding a view that
            // already has a parent throws.
            if (!activity.hasNotificationView(view)) {
                container.addView(view);
            }
        } else {
            // Removing a view that is not a child leaves the container unchanged, so repeated
            // removals do no harm.
            container.removeView(view);
        }
    }
}
