package suite.ports.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import base.BaseFragment;

import com.seltalix.wifiheart.R;

import k1.a_2;
import k1.c0_2;

import portscan.PortScanResultFragment;

import ports.PortScanFragmentArgs;

public class PortScanFragment extends BaseFragment {
    public int port;

    @Override
    public final void E(Bundle savedInstanceState) {
        super.E(savedInstanceState);
        // port must be read here, before F runs, because F copies it into the child's arguments.
        port = PortScanFragmentArgs.fromBundle(U).getPort();
    }

    @Override
    public final void Q(View view, Bundle savedInstanceState) {
    }

    @Override
    public final View F(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_port_scan_layout, container, false);
        FragmentContainerView containerView = contentView.findViewById(R.id.fragment_container);

        c0_2 fragment;
        fragment = new PortScanResultFragment();
        Bundle portsInfo = new Bundle();
        // The child reads the port under "port". Each call to F adds a new child to the container.
        portsInfo.putInt("port", port);
        fragment.Z(portsInfo);
        a_2 transaction = new a_2(r());
        transaction.j(containerView.getId(), fragment, null);
        transaction.e(false);
        return contentView;
    }
}
