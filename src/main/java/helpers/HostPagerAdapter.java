/*
 * Feeds a ViewPager2 one HostPageFragment per entry of TITLES and passes the position as the page
 * index. TITLES' length and order therefore decide both the page count and which page shows what.
 */
package helpers;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.wifiheart.R;

/** The detail pages of one host: its identity and its status. */
public class HostPagerAdapter extends FragmentStateAdapter {
    public static final int[] TITLES = {R.string.host_page_info, R.string.host_page_status};

    public final FragmentActivity activity;
    public final HostModel host;

    public HostPagerAdapter(FragmentActivity activity, HostModel host) {
        super(activity);
        this.activity = activity;
        this.host = host;
    }

    /**
     * The position must be 0 or 1, like the pages; the device screen's tab configurator calls this
     * to label each tab.
     */
    public String title(int position) {
        return activity.getString(TITLES[position]);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return HostPageFragment.newInstance(host, position);
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }
}
