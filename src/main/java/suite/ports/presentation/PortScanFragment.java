/*
 * Reads a port from its navigation arguments in onCreate. When its view is built, it places a
 * PortScanResultFragment in the layout's fragment_container and passes that port on under the key
 * "port". onCreate must run before onCreateView because the child's arguments copy the port field
 * at that moment.
 */
package suite.ports.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import base.BaseFragment;

import com.seltalix.wifiheart.R;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import portscan.PortScanResultFragment;

import ports.PortScanFragmentArgs;

public class PortScanFragment extends BaseFragment {
    public int port;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without an arguments bundle.
        port = PortScanFragmentArgs.fromBundle(requireArguments()).getPort();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_port_scan_layout, container, false);
        FragmentContainerView containerView = contentView.findViewById(R.id.fragment_container);

        Fragment fragment;
        fragment = new PortScanResultFragment();
        Bundle portsInfo = new Bundle();
        portsInfo.putInt("port", port);
        fragment.setArguments(portsInfo);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child fragment manager ties the result fragment to this fragment's lifecycle. Each
        // view creation commits a new instance in place of the old one.
        transaction.replace(containerView.getId(), fragment, null);
        transaction.commit();
        return contentView;
    }
}
