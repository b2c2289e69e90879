/*
 * Builds the autocomplete cursor for the IP calculator. On each query it scans the main activity's
 * current host list and adds a row for every host whose IP begins with the typed text.
 */
package helpers;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.FilterQueryProvider;

import com.seltalix.ddf.models.HostModel;

import java.util.List;

import suite.ui.fragments.IPCalculatorFragment;

/** Suggests the IPs of the discovered hosts that start with what was typed. */
public class HostSuggestionFilter implements FilterQueryProvider {
    public final IPCalculatorFragment fragment;

    public HostSuggestionFilter(IPCalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        MatrixCursor cursor = new MatrixCursor(IPCalculatorFragment.columnNames);
        List<HostModel> hosts = fragment.mainActivity.hostsData.getValue();
        // A null constraint becomes the empty prefix, which every IP starts with, so every host
        // that has an IP is offered.
        String prefix = constraint == null ? "" : constraint.toString();
        if (hosts != null) {
            for (HostModel host : hosts) {
                if (host.getIp() != null && host.getIp().startsWith(prefix)) {
                    // The row id is the running row count (0, 1, 2…), and each row also carries
                    // the fragment's prefix length, in the column order of columnNames.
                    cursor.addRow(new Object[]{cursor.getCount(), host.getIp(), fragment.prefixLength});
                }
            }
        }
        return cursor;
    }
}
