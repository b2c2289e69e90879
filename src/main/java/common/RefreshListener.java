/*
 * Gives refreshable screens a single refresh() that the swipe gesture also calls.
 */
package common;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A screen that can be refreshed: refresh() from the rescan actions and from the pull-to-refresh gesture. */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    void refresh();

    @Override
    default void onRefresh() {
        refresh();
    }
}
