/*
 * Shows one RecyclerView row per HostModel in the items list, which the adapter keeps by reference
 * rather than copying, so the owner's changes appear on the next bind. prepareList reorders that
 * list in place. onBindViewHolder fills a row and sets its click to navigate to the device screen
 * with the host as argument.
 */
package devicelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.wifiheart.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import common.RefreshListener;
import hosts.HostType;
import scan.DeviceScan;
import suite.core.presentation.activities.MainActivity;

/** Rows of the hosts found; a row opens the host's details. */
public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.Holder> {
    public final MainActivity activity;
    public final RefreshListener refreshListener;
    /**
     * Raw list whose elements are cast to HostModel on bind; any other element throws
     * ClassCastException there.
     */
    public ArrayList items;
    /** A row with a resource of its own, released when the screen goes; none is ever added. */
    public DeviceScan deviceScan;

    public DevicesAdapter(MainActivity activity, ArrayList items, RefreshListener refreshListener) {
        this.activity = activity;
        this.items = items;
        this.refreshListener = refreshListener;
    }

    /** Own device first, then the gateway, then the others in address order. */
    public void prepareList() {
        // Comparator.comparing on the HostType enum sorts by the declaration order of its
        // constants. Collections.sort is stable, so hosts of one type keep their previous relative
        // order. Sorting does not notify the RecyclerView.
        Collections.sort(items, Comparator.comparing(HostModel::getHostType));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HostModel host = (HostModel) items.get(position);
        // LOCAL and AP get their own icons; every other type shares the generic device icon.
        holder.icon.setImageResource(host.getHostType() == HostType.LOCAL ? R.drawable.ic_mydevice
                : host.getHostType() == HostType.AP ? R.drawable.ap_config_icon : R.drawable.ic_devices);
        // A non-null custom name takes precedence over the host name.
        holder.name.setText(host.getCustomName() != null ? host.getCustomName() : host.getHostName());
        holder.ip.setText(host.getIp());
        holder.mac.setText(host.getMac() != null ? host.getMac() : activity.getString(R.string.unavailable));
        holder.vendor.setText(host.getVendor() != null ? host.getVendor() : activity.getString(R.string.unavailable));
        // The listener captures this row's host, so a recycled holder gets a new listener with the
        // new host on its next bind.
        holder.itemView.setOnClickListener(view -> {
            Bundle arguments = new Bundle();
            // Passed as a Parcelable under the key "host", which the destination must read with
            // the same key.
            arguments.putParcelable("host", host);
            Navigation.findNavController(view).navigate(R.id.action_devicesFragment_to_deviceFragment, arguments);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView ip;
        final TextView mac;
        final TextView vendor;

        Holder(View view) {
            super(view);
            // IDs come from item_device, inflated in onCreateViewHolder; the lookups happen once
            // per holder, not on every bind.
            icon = view.findViewById(R.id.row_icon);
            name = view.findViewById(R.id.row_name);
            ip = view.findViewById(R.id.row_ip);
            mac = view.findViewById(R.id.row_mac);
            vendor = view.findViewById(R.id.row_vendor);
        }
    }
}
