/*
 * One Observer class serves four LiveData of the devices screen, picked by the type given at
 * construction, and writes straight into the fragment's views and lists. Connection changes (0)
 * may start the first scan and show the loading shimmer; the host list (1) refills the fragment's
 * list and adapter and the activity's copy; the scan result (2) ends the loading state and shows
 * the count; a date (3) fills the footer. Cases 0 and 2 switch the same views between the loading
 * layout and the result layout, with scan state read from the scanner reached through the
 * fragment's view model.
 */
package devicelist;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.seltalix.wifiheart.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import discovery.DeviceScanner;
import discovery.ScanResult;
import suite.discoverdevices.presentation.DevicesFragment;

/**
 * Observers of the devices screen: 0 connection state, 1 hosts found, 2 scan result, 3 last-scan
 * time.
 */
public class DevicesObserver implements Observer {
    public final DevicesFragment target;
    /**
     * Selects the branch in onChanged; values other than 0 to 3 do nothing.
     */
    public final int type;

    public DevicesObserver(DevicesFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        DevicesFragment fragment = target;
        switch (type) {
            case 0: {
                DeviceScanner scanner = (DeviceScanner) fragment.viewModel.repository.dataSource.scanner;
                // Boolean.TRUE.equals treats null like false, so an unknown connection state takes
                // the disconnected branch.
                if (Boolean.TRUE.equals(value)) {
                    // first visit while connected: scan right away
                    if (scanner.result == null && !scanner.running) {
                        // Later visits, with a result already present, keep the list that is shown
                        // instead of scanning again.
                        scanner.startScan();
                        // The shimmer replaces the list and footer until case 2 brings them back.
                        fragment.shimmerContainer.startShimmer();
                        fragment.shimmerContainer.setVisibility(View.VISIBLE);
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.footerView.setVisibility(View.GONE);
                    }
                } else {
                    // Disconnected: every loading indicator is ended so none stays spinning, and
                    // the disconnected text is shown.
                    fragment.swipeRefresh.setRefreshing(false);
                    fragment.shimmerContainer.stopShimmer();
                    fragment.shimmerContainer.setVisibility(View.GONE);
                    fragment.progressWrapper.setVisibility(View.GONE);
                    fragment.noDevicesText.setText(R.string.disconnected);
                    fragment.noDevicesText.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {
                List hosts = (List) value;
                // Refilled in place, so the fragment keeps the same list object; the adapter is
                // then told the whole data set changed.
                fragment.devices.clear();
                fragment.devices.addAll(hosts);
                fragment.adapter.prepareList();
                fragment.adapter.notifyDataSetChanged();
                // The activity gets its own copy, so later clears of fragment.devices do not
                // change what it holds.
                fragment.activity.hostsData.setValue(new ArrayList<>(hosts));
                // Before any scan has finished the result is null, so an empty list then hides the
                // text instead of claiming no devices; e.g. first launch with an empty list and no
                // result gives GONE.
                boolean scanned = fragment.viewModel.repository.dataSource.scanner.result != null;
                fragment.noDevicesText.setText(R.string.no_devices);
                fragment.noDevicesText.setVisibility(hosts.isEmpty() && scanned ? View.VISIBLE : View.GONE);
                break;
            }
            case 2: {
                ScanResult result = (ScanResult) value;
                // A null result, as before the first scan, leaves the views as they are.
                if (result == null) {
                    break;
                }
                // The count is passed twice: once to choose the plural form, once as the format
                // argument, e.g. 1 picks the singular string with 1 filled in.
                fragment.resultText.setText(result.failed ? fragment.getString(R.string.scan_failed)
                        : fragment.getResources().getQuantityString(R.plurals.devices_found, result.count, result.count));
                // Undoes the loading layout set up by case 0: shimmer off, list and footer back.
                fragment.swipeRefresh.setRefreshing(false);
                fragment.shimmerContainer.stopShimmer();
                fragment.shimmerContainer.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.footerView.setVisibility(View.VISIBLE);
                fragment.progressWrapper.setVisibility(View.GONE);
                fragment.manualRefresh = false;
                break;
            }
            // The value must be a Date; its date and time parts are formatted with the device's
            // own settings and joined after lastScanLabel, with footerView cast to TextView.
            case 3:
                ((TextView) fragment.footerView).setText(fragment.lastScanLabel + " "
                        + DateFormat.getDateFormat(fragment.requireContext()).format((Date) value) + " "
                        + DateFormat.getTimeFormat(fragment.requireContext()).format((Date) value));
                break;
        }
    }
}
