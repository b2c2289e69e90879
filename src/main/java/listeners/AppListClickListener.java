package listeners;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import helpers.HostPagerAdapter;

/** Callbacks of lists and tabs; 16: the device screen's tab titles. */
public class AppListClickListener implements TabLayoutMediator.TabConfigurationStrategy {
    public final Object target;
    public final int type;

    public AppListClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        switch (type) {
            case 16:
                tab.setText(((HostPagerAdapter) target).title(position));
                break;
        }
    }
}
