package dns;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import suite.dnsservers.presentation.DnsServersFragment;

/** Scrolling of the DNS list. 0: pull-to-refresh only from the top of the list. */
public class DnsScrollListener extends RecyclerView.OnScrollListener {
    public final DnsServersFragment target;
    public final LinearLayoutManager layoutManager;
    public final int type;

    public DnsScrollListener(DnsServersFragment target, LinearLayoutManager layoutManager, int type) {
        this.target = target;
        this.layoutManager = layoutManager;
        this.type = type;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        switch (type) {
            case 0:
                target.binding.swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() <= 0);
                break;
        }
    }
}
