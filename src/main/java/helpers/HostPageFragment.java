/*
 * Builds one text page of host details. newInstance packs the host and the page index into the
 * arguments. onCreateView reads them back, picks a label array and a matching list of values, and
 * joins them as "label: value" lines in a single TextView.
 */
package helpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.wifiheart.R;

/** One detail page of a host: 0 its identity, 1 its status. */
public class HostPageFragment extends Fragment {

    public static HostPageFragment newInstance(HostModel host, int page) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("host", host);
        arguments.putInt("page", page);
        HostPageFragment fragment = new HostPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_host_page, container, false);
        // The host is read through DeviceFragmentArgs, which looks for the same "host" key that
        // newInstance writes and throws if it is missing.
        HostModel host = DeviceFragmentArgs.fromBundle(requireArguments()).getHost();
        String[] labels = getResources().getStringArray(requireArguments().getInt("page") == 0
                ? R.array.host_info_labels : R.array.host_status_labels);
        // Values line up with the chosen label array by index, so that array may hold no more
        // labels than there are values here: five for page 0, four otherwise.
        Object[] values = requireArguments().getInt("page") == 0
                ? new Object[]{host.getHostName(), host.getCustomName(), host.getIp(), host.getMac(), host.getVendor()}
                : new Object[]{host.getHostType(), host.getLastseen(), host.isKnown(), host.isWOL()};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            // A null value prints the unavailable string instead of "null"; the booleans print as
            // true or false.
            text.append(labels[i]).append(": ")
                    .append(values[i] != null ? values[i] : getString(R.string.unavailable)).append('\n');
        }
        // trim removes the newline after the last line.
        view.setText(text.toString().trim());
        return view;
    }
}
