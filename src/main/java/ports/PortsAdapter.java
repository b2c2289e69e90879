package ports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalix.ddf.database.PortEntity;
import com.seltalix.wifiheart.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the ports catalogue: number and protocol, service, description. */
public class PortsAdapter extends RecyclerView.Adapter<PortsAdapter.Holder> {
    public List<PortEntity> items = new ArrayList<>();
    public PortListener listener;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_port, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PortEntity port = items.get(position);
        holder.number.setText(port.port + "/" + port.protocol);
        holder.service.setText(port.service);
        holder.description.setText(port.description);
        holder.itemView.setOnClickListener(view -> listener.onPortClick(view, port.port));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView service;
        final TextView description;

        Holder(View view) {
            super(view);
            number = view.findViewById(R.id.port_number);
            service = view.findViewById(R.id.port_service);
            description = view.findViewById(R.id.port_description);
        }
    }
}
