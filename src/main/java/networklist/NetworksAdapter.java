/*
 * Binds the QuickPass list of NetworkModel to rows. The list passed in is held, not copied, so
 * whoever changes it must call a notify method afterwards. Each row tap goes to listener.
 */
package networklist;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalix.quickpass.application.NetworkModel;
import com.seltalix.wifiheart.R;

import java.util.ArrayList;

/** Rows of the QuickPass list: name, then security, saved, in range with level, connected. */
public class NetworksAdapter extends RecyclerView.Adapter<NetworksAdapter.Holder> {
    /**
     * Must be set before rows are tapped; the click lambda calls it unguarded.
     */
    public NetworkItemListener listener;
    private final ArrayList<NetworkModel> networks;

    public NetworksAdapter(ArrayList networks) {
        this.networks = networks;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NetworkModel network = networks.get(position);
        Resources res = holder.itemView.getResources();
        // The security label is picked by SecurityType ordinal, so the security_types array must
        // follow the enum's order.
        StringBuilder info = new StringBuilder(res.getStringArray(R.array.security_types)[network.getSecurityType().ordinal()]);
        if (network.isSavedToDB()) info.append(" · ").append(res.getString(R.string.network_saved));
        // Parts are joined with " · ", so a saved network in range reads as its security label,
        // then saved, then in range with its signal level.
        if (network.isInRange()) info.append(" · ").append(res.getString(R.string.network_in_range, network.getLevel()));
        if (network.isConnected()) info.append(" · ").append(res.getString(R.string.network_connected));
        holder.name.setText(network.getName());
        holder.info.setText(info);
        // The lambda captures this position's network, so a recycled row gets a fresh listener on
        // each bind.
        holder.itemView.setOnClickListener(v -> listener.showNetworkActions(network));
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    /** Saved networks by their id, the others (unique names in range) by name. */
    @Override
    public long getItemId(int position) {
        NetworkModel network = networks.get(position);
        // Saved networks keep their database id. The others get -1 minus the low 31 bits of the
        // name's hash, a value from -1 down to -2147483648, so these ids are always negative. For
        // example, hash 5 gives -6.
        return network.isSavedToDB() ? network.getId() : -1L - (network.getName().hashCode() & 0x7fffffffL);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.network_name);
            info = view.findViewById(R.id.network_info);
        }
    }
}
