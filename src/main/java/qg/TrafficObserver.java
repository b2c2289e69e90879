package qg;

import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.Observer;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;

import suite.datausage.presentation.TrafficMonitorFragment;

/** The traffic monitor's observers: 0 traffic (totals and chart), 1 per-app usage, 2 the activity's status. */
public class TrafficObserver implements Observer<Object> {
    public final TrafficMonitorFragment target;
    public final int type;

    public TrafficObserver(TrafficMonitorFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        TrafficMonitorFragment f = target;
        switch (type) {
            case 0: {
                TrafficViewModel.Traffic traffic = (TrafficViewModel.Traffic) value;
                f.receiveEntries.clear();
                f.sendEntries.clear();
                // y in KB, the unit of the left axis
                for (int i = 0; i < traffic.points.size(); i++) {
                    f.receiveEntries.add(new Entry(i, traffic.points.get(i)[1] / 1024f));
                    f.sendEntries.add(new Entry(i, traffic.points.get(i)[2] / 1024f));
                }
                f.xAxisFormatter.points = traffic.points;
                f.lineData = new LineData(f.createReceiveDataSet(f.receiveEntries), f.createSendDataSet(f.sendEntries));
                f.lineData.setValueTextColor(Color.WHITE);
                f.binding.chart.setData(f.lineData);
                f.refreshChart(traffic.realtime);
                f.binding.tDownoad.setText(f.usageFormatter.format(traffic.realtime, traffic.received));
                f.binding.tUpload.setText(f.usageFormatter.format(traffic.realtime, traffic.sent));
                f.binding.tAll.setText(f.usageFormatter.format(traffic.realtime, traffic.received + traffic.sent));
                f.activity.setLoadingVisible(false);
                break;
            }
            case 1: {
                ArrayList<TrafficViewModel.AppUsage> apps = (ArrayList<TrafficViewModel.AppUsage>) value;
                f.adapter.items.clear();
                f.adapter.items.addAll(apps);
                f.adapter.notifyDataSetChanged();
                f.binding.emptyListText.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            }
            case 2:
                // once the activity is ready, load the saved period if access came after the view
                if (Boolean.TRUE.equals(value) && f.activity.hasUsageAccess && f.selectedPeriodIndex == -1) {
                    f.selectedPeriodIndex = f.period.ordinal();
                    f.queryPeriod(f.selectedPeriodIndex);
                }
                break;
        }
    }
}
