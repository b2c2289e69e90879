/*
 * One Observer class for the DNS screen's LiveData, picked by type, writing into the fragment's
 * binding and adapter. Connection (0) and test state (4) both recompute whether the test menu item
 * is enabled, from the connection and the view model's current test state; the server list (1)
 * replaces the adapter's items and hides the activity's loading indicator; 2 and 3 write the
 * status or last-test text.
 */
package dns;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import dnstest.TestState;
import suite.dnsservers.data.DnsServerModel;
import suite.dnsservers.presentation.DnsServersFragment;

/** The DNS screen's observers. 0: connection; 1: servers; 2: status message; 3: last test; 4: test state. */
public class DnsServersObserver implements Observer<Object> {
    public final DnsServersFragment target;
    public final int type;

    public DnsServersObserver(DnsServersFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                if (!Boolean.TRUE.equals(value)) {
                    // Losing the connection ends a pull-to-refresh spinner.
                    target.binding.swipeRefreshLayout.setRefreshing(false);
                }
                updateTestItem(Boolean.TRUE.equals(value));
                break;
            case 1:
                // The list object is replaced, so the adapter must be told of the change.
                target.adapter.items = (List<DnsServerModel>) value;
                target.adapter.notifyDataSetChanged();
                target.activity.setLoadingVisible(false);
                break;
            case 2:
                target.binding.result.setText((String) value);
                break;
            case 3:
                // value fills lastTestTemplate's placeholder, e.g. with a formatted finish time.
                target.binding.result.setText(String.format(target.lastTestTemplate, value));
                break;
            case 4:
                boolean testing = value == TestState.TESTING;
                target.binding.swipeRefreshLayout.setRefreshing(testing);
                target.binding.progressBarWrapper.setVisibility(testing ? View.VISIBLE : View.GONE);
                // The connection comes from the activity, since this case's value is the test
                // state.
                updateTestItem(target.activity.isConnected);
                break;
        }
    }

    /** The test item works only while connected and no test runs. */
    private void updateTestItem(boolean connected) {
        // The menu item may not exist yet; until it does, nothing is changed.
        if (target.testMenuItem != null) {
            target.testMenuItem.setEnabled(connected && target.viewModel.testStateLiveData.getValue() != TestState.TESTING);
        }
    }
}
