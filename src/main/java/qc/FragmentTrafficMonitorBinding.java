package qc;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;

/** Views of fragment_trrafic_monitor. */
public class FragmentTrafficMonitorBinding {
    public final FrameLayout root;
    public final FrameLayout adViewWrapper;
    public final RecyclerView appList;
    public final LineChart chart;
    public final ConstraintLayout contentLayout;
    public final TextView emptyListText;
    public final LinearLayout permissionsWrapper;
    public final MaterialButton requestUsageaccessBtn;
    public final TextView tAll;
    public final TextView tDownoad;
    public final TextView tUpload;
    public final TextView trafficE;

    public FragmentTrafficMonitorBinding(FrameLayout root, FrameLayout adViewWrapper, RecyclerView appList, LineChart chart,
            ConstraintLayout contentLayout, TextView emptyListText, LinearLayout permissionsWrapper,
            MaterialButton requestUsageaccessBtn, TextView tAll, TextView tDownoad, TextView tUpload, TextView trafficE) {
        this.root = root;
        this.adViewWrapper = adViewWrapper;
        this.appList = appList;
        this.chart = chart;
        this.contentLayout = contentLayout;
        this.emptyListText = emptyListText;
        this.permissionsWrapper = permissionsWrapper;
        this.requestUsageaccessBtn = requestUsageaccessBtn;
        this.tAll = tAll;
        this.tDownoad = tDownoad;
        this.tUpload = tUpload;
        this.trafficE = trafficE;
    }
}
