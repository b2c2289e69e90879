/*
 * One listener class serves two lists, and the type decides how target is cast and what happens on
 * each scroll. The layout manager passed in must be the list's own.
 */
package scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import suite.dnsservers.presentation.DnsServersFragment;
import suite.ports.presentation.PortsFragment;

/** Scrolling of lists. 0: pull-to-refresh of the DNS list only from its top; 1: the ports list loads its next page at the end. */
public class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final Object target;
    public final LinearLayoutManager layoutManager;
    public final int type;

    public PagingScrollListener(Object target, LinearLayoutManager layoutManager, int type) {
        this.target = target;
        this.layoutManager = layoutManager;
        this.type = type;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        switch (type) {
            case 0:
                ((DnsServersFragment) target).binding.swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() <= 0);
                break;
            case 1:
                PortsFragment fragment = (PortsFragment) target;
                // Fires once the last item is in view and the fragment is initialized. On an empty
                // list both sides are -1, so the next page is requested then too.
                if (fragment.initialized && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    fragment.viewModel.loadNextPage();
                }
                break;
        }
    }
}
