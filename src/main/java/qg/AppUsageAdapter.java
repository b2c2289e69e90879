package qg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import utils.SizeFormatter;
import com.seltalix.wifiheart.R;

import java.util.ArrayList;

/** Rows of the apps' data usage: icon, name and received + sent bytes; a tap goes to the listener. */
public class AppUsageAdapter extends RecyclerView.Adapter<AppUsageAdapter.Holder> {
    public interface OnAppClickListener {
        void onAppClick(String packageName);
    }

    public final ArrayList<TrafficViewModel.AppUsage> items;
    public OnAppClickListener listener;

    public AppUsageAdapter(ArrayList<TrafficViewModel.AppUsage> items) {
        this.items = items;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView usage;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
            usage = view.findViewById(R.id.app_usage);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_usage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TrafficViewModel.AppUsage app = items.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.label);
        holder.usage.setText(new SizeFormatter(holder.itemView.getContext()).format(false, app.received + app.sent));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && app.packageName != null) {
                listener.onAppClick(app.packageName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
