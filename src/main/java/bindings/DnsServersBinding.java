/*
 * Holds the views of the DNS servers screen, as they are passed to the constructor.
 */
package bindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Views of fragment_dns_servers. The last argument is the layout's index in the app's bindings (12). */
public class DnsServersBinding {
    public final LinearLayout root;
    /**
     * The screen's banner ad is placed in this container.
     */
    public final FrameLayout adViewWrapper;
    public final ProgressBar progressBar;
    /**
     * The progress bar and its wrapper are kept separately, so either one can be shown or hidden.
     */
    public final FrameLayout progressBarWrapper;
    public final RecyclerView recyclerView;
    public final TextView result;
    /**
     * The pull-to-refresh container around the server list.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;

    public DnsServersBinding(LinearLayout root, FrameLayout adViewWrapper, ProgressBar progressBar, FrameLayout progressBarWrapper,
                             RecyclerView recyclerView, TextView result, SwipeRefreshLayout swipeRefreshLayout, int type) {
        this.root = root;
        this.adViewWrapper = adViewWrapper;
        this.progressBar = progressBar;
        this.progressBarWrapper = progressBarWrapper;
        this.recyclerView = recyclerView;
        this.result = result;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
