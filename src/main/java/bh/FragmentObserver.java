/*
 * Links each of HomeViewModel's LiveData fields to one view of the home content. One instance is
 * registered per field, and index tells which field it is. The value's runtime type must match the
 * cast for that index.
 */
package bh;

import androidx.lifecycle.Observer;

import com.seltalix.wifiheart.R;

import qc.ContentBinding;
import suite.home.presentation.MainFragment;

/** Puts each of the home view model's values into its view; index says which value. */
public class FragmentObserver implements Observer<Object> {
    public final MainFragment fragment;
    public final int index;

    public FragmentObserver(MainFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onChanged(Object value) {
        // The binding is read on each change, so it must still be set while the observer is
        // active.
        ContentBinding b = fragment.contentBinding;
        switch (index) {
            case 0:
                b.usageTotalText.setText((String) value);
                break;
            case 1:
                // The loading flag toggles the fragment's content state rather than a single view.
                fragment.setContentState((Boolean) value);
                break;
            case 2:
                // Indexes 2 to 8 put the already formatted size into a string resource. For
                // example, "1.2 GB" is placed into home_wifi_usage.
                b.wifiUsageText.setText(fragment.getString(R.string.home_wifi_usage, value));
                break;
            case 3:
                b.mobileUsageText.setText(fragment.getString(R.string.home_mobile_usage, value));
                break;
            case 4:
                b.wifiReceivedText.setText(fragment.getString(R.string.home_wifi_received, value));
                break;
            case 5:
                b.wifiSentText.setText(fragment.getString(R.string.home_wifi_sent, value));
                break;
            case 6:
                b.mobileReceivedText.setText(fragment.getString(R.string.home_mobile_received, value));
                break;
            case 7:
                b.mobileSentText.setText(fragment.getString(R.string.home_mobile_sent, value));
                break;
            case 8:
                b.appsUsageText.setText(fragment.getString(R.string.home_apps_usage, value));
                break;
            case 9:
                // The value is Wi-Fi's share of usage as a whole percent.
                b.usageChart.setProgress((Integer) value);
                break;
            // Any index above 9 is treated as the period label.
            default:
                ((android.widget.TextView) b.usagePeriodView).setText((String) value);
                break;
        }
    }
}
