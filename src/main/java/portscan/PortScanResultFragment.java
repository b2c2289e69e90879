package portscan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.wifiheart.R;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import devicestore.DeviceStore;
import io.reactivex.rxjava3.schedulers.Schedulers;
import wifi.NetworkTarget;

/**
 * Checks one TCP port (argument "port") on each known host: the discovered devices, else the
 * gateway and this device; lists each host with the port open or closed.
 */
public class PortScanResultFragment extends Fragment {
    public static final int TIMEOUT_MS = 1500;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        int port = requireArguments().getInt("port");
        List<String[]> hosts = new ArrayList<>();
        for (HostModel host : DeviceStore.devices) {
            hosts.add(new String[]{host.getCustomName() != null ? host.getCustomName() : host.getHostName(), host.getIp()});
        }
        if (hosts.isEmpty()) {
            NetworkTarget.NetworkInfo network = NetworkTarget.getInstance(context).networkInfo;
            if (network.gatewayAddress != null) {
                hosts.add(new String[]{context.getString(R.string.gateway), network.gatewayAddress});
            }
            if (network.ipAddress != null) {
                hosts.add(new String[]{context.getString(R.string.this_device), network.ipAddress});
            }
        }
        String[] rows = new String[hosts.size()];
        ListView list = (ListView) inflater.inflate(R.layout.fragment_port_scan_result, container, false);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        for (int i = 0; i < rows.length; i++) {
            int row = i;
            String[] host = hosts.get(i);
            rows[row] = context.getString(R.string.port_scan_row, host[0], host[1], port, context.getString(R.string.port_checking));
            Schedulers.io().scheduleDirect(() -> {
                int state = isOpen(host[1], port) ? R.string.port_open : R.string.port_closed;
                list.post(() -> {
                    rows[row] = context.getString(R.string.port_scan_row, host[0], host[1], port, context.getString(state));
                    adapter.notifyDataSetChanged();
                });
            });
        }
        return list;
    }

    private static boolean isOpen(String address, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
