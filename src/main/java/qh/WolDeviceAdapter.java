/*
 * Shows the list last handed to setItems, one row per device, and each row's wake and remove
 * buttons call the listener with that row's device. The screen must set listener before rows are
 * clicked, and it replaces the whole list on every change.
 */
package qh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalix.ddf.database.DeviceEntity;
import com.seltalix.wifiheart.R;

import java.util.ArrayList;
import java.util.List;

import suite.core.presentation.activities.MainActivity;
import tg.WolItemListener;

/** Rows of the saved Wake-on-LAN devices: name, MAC address, wake and remove buttons. */
public class WolDeviceAdapter extends RecyclerView.Adapter<WolDeviceAdapter.Holder> {
    public final MainActivity activity;
    /**
     * Receives the wake and remove taps; it is read at click time, so it may be set after rows are
     * bound.
     */
    public WolItemListener listener;
    public List<DeviceEntity> items = new ArrayList<>();

    public WolDeviceAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list itself as the backing data and redraws every row; an empty list leaves
     * zero rows.
     */
    public void setItems(List<DeviceEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout parameters but not attached, since
        // RecyclerView attaches rows itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_wol_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceEntity device = items.get(position);
        holder.name.setText(device.nickname);
        holder.mac.setText(device.address);
        // Listeners are set anew on each bind, so a recycled row always acts on the device it now
        // shows, not the one it showed before.
        holder.wake.setOnClickListener(v -> listener.wake(device));
        holder.remove.setOnClickListener(v -> listener.remove(device));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView mac;
        final View wake;
        final View remove;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.wol_name);
            mac = view.findViewById(R.id.wol_mac);
            wake = view.findViewById(R.id.wol_wake);
            remove = view.findViewById(R.id.wol_remove);
        }
    }
}
