/*
 * RecyclerView adapter over a replaceable list of DNS server models: each row is inflated from
 * item_dns_server, its views are cached in Holder, and it is bound from one server. The list and
 * the click listener are public fields set by the screen; after changing items the caller must
 * call notifyDataSetChanged, as the adapter does not watch the list.
 */
package dns;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalix.wifiheart.R;

import java.util.ArrayList;
import java.util.List;

import ping.PingState;
import suite.dnsservers.data.DnsServerModel;

/** Rows of the DNS servers: flag, name, location, addresses and the last test's result. */
public class DnsAdapter extends RecyclerView.Adapter<DnsAdapter.Holder> {
    public List<DnsServerModel> items = new ArrayList<>();
    public DnsItemListener listener;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dns_server, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DnsServerModel server = items.get(position);
        holder.flag.setImageDrawable(server.getLocationFlag());
        holder.name.setText(server.getName());
        holder.location.setText(server.getLocation());
        // The second address appears only when present, on its own line.
        holder.addresses.setText(server.getServer2() == null ? server.getServer1() : server.getServer1() + "\n" + server.getServer2());
        // Untested servers show an empty result, so a reused row never keeps another server's
        // text.
        holder.result.setText(server.getPingState() == PingState.NOT_TESTED ? "" : server.getPingResult());
        // listener is read at click time, so one set after binding still gets clicks; while it is
        // null, clicks are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(server);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Views looked up once per row, not on each bind.
         */
        final ImageView flag;
        final TextView name;
        final TextView location;
        final TextView addresses;
        final TextView result;

        Holder(View view) {
            super(view);
            flag = view.findViewById(R.id.dns_flag);
            name = view.findViewById(R.id.dns_name);
            location = view.findViewById(R.id.dns_location);
            addresses = view.findViewById(R.id.dns_addresses);
            result = view.findViewById(R.id.dns_result);
        }
    }
}
