/*
 * A Runnable posted to run later against a fragment, with the work picked by type. Only type 28
 * acts, and it needs a DevicesFragment target; any other type does nothing.
 */
package tasks;

import suite.discoverdevices.presentation.DevicesFragment;

/** Delayed tasks of fragments; 28: stop the devices screen's pull-to-refresh spinner. */
public class FragmentRunnable implements Runnable {
    public final Object target;
    public final int type;

    public FragmentRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 28:
                DevicesFragment fragment = (DevicesFragment) target;
                // Skipped when the fragment has no swipeRefresh at the moment the delayed task
                // runs.
                if (fragment.swipeRefresh != null) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
                break;
        }
    }
}
