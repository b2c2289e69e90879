/*
 * Shows network traffic for a chosen period as a two-line chart of received and sent data, with
 * totals and a per-app usage list. onCreate loads strings and builds the list adapter,
 * onCreateView binds and checks the views, and onViewCreated wires up the chart, the view model
 * and its observers, then runs the first query. The state shared across these is
 * selectedPeriodIndex: it holds -1 until a query has run with usage access, which lets onResume
 * start the query once access appears. queryPeriod turns a period index into view model calls, and
 * refreshChart redraws after data changes.
 */
package suite.datausage.presentation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.lifecycle.ViewModelProvider;

import utils.SizeFormatter;
import com.seltalix.wifiheart.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;

import util.ToastUtils;

import java.util.ArrayList;

import base.BaseFragment;

import main.MessageObserver;

import nc.PeriodSelectListener;

import pg.UsagePeriod;

import qc.FragmentTrafficMonitorBinding;

import qg.DataSizeAxisFormatter;
import qg.ChartMarkerView;
import qg.TimeAxisFormatter;
import qg.AppUsageAdapter;
import qg.PermissionRequestListener;
import qg.TrafficObserver;
import qg.TrafficViewModel;

import handlers.FragmentClickListener;

import suite.core.presentation.activities.MainActivity;

import android.preference.PreferenceManager;

import listeners.AppListClickListener;

public class TrafficMonitorFragment extends BaseFragment {

    /**
     * Index 0 is the one queryPeriod treats as realtime rather than a fixed period.
     */
    public static final int DEFAULT_PERIOD_INDEX = 0;
    public MainActivity activity;
    public FragmentTrafficMonitorBinding binding;
    public TrafficViewModel viewModel;
    public UsagePeriod period;
    /**
     * -1 means no period has been queried yet, either because of no usage access or because the
     * view is not set up. The options dialog also receives it as its checked item, where -1 checks
     * no entry.
     */
    public int selectedPeriodIndex = -1;
    public AppUsageAdapter adapter;
    /**
     * Stays null until chart data is assigned; refreshChart does nothing while it is null.
     */
    public LineData lineData;
    public XAxis xAxis;
    public YAxis leftAxis;
    public TimeAxisFormatter xAxisFormatter;
    public SharedPreferences preferences;
    public String receiveLabel;
    public String sendLabel;
    public String[] periodNames;
    public SizeFormatter usageFormatter;

    public final ArrayList<Entry> sendEntries = new ArrayList<>();
    public final ArrayList<Entry> receiveEntries = new ArrayList<>();

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay and take no parameters.
     */
    public TrafficMonitorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable the options menu
        setHasOptionsMenu(true);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here. Later code reads its hasUsageAccess flag, loading indicator and statusData.
        activity = (MainActivity) getActivity();

        usageFormatter = new SizeFormatter(activity);

        receiveLabel = getResources().getString(R.string.chart_receive);
        sendLabel = getResources().getString(R.string.chart_send);
        periodNames = getResources().getStringArray(R.array.traffic_period);
        xAxisFormatter = new TimeAxisFormatter();
        // The adapter is made here with an empty list, not in onCreateView, so the same instance
        // is reattached to the RecyclerView each time the view is rebuilt.
        adapter = new AppUsageAdapter(new ArrayList<>());
        adapter.listener = new AppListClickListener(this, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The layout is not attached to the container, since the fragment manager attaches the
        // returned root itself.
        View view = inflater.inflate(R.layout.fragment_trrafic_monitor, container, false);

        // every required child view must be present, otherwise the missing one is reported
        int missingId;
        // missingId is set before each lookup, so a break out of this block leaves it naming the
        // first absent view. For example, if the chart is missing, the exception below reports
        // R.id.chart's resource name. Several views are looked up only to check that they exist
        // and are not kept in the binding.
        missing:
        {
            missingId = R.id.adViewWrapper;
            FrameLayout adViewWrapper = (FrameLayout) ViewBindings.findChildViewById(view, missingId);
            if (adViewWrapper == null) break missing;
            missingId = R.id.app_list;
            RecyclerView appList = (RecyclerView) ViewBindings.findChildViewById(view, missingId);
            if (appList == null) break missing;
            missingId = R.id.chart;
            LineChart chart = (LineChart) ViewBindings.findChildViewById(view, missingId);
            if (chart == null) break missing;
            missingId = R.id.content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
            if (contentLayout == null) break missing;
            missingId = R.id.dttv;
            if (ViewBindings.findChildViewById(view, missingId) == null) break missing;
            missingId = R.id.empty_list_text;
            TextView emptyListText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (emptyListText == null) break missing;
            missingId = R.id.guideline4;
            if (ViewBindings.findChildViewById(view, missingId) == null) break missing;
            missingId = R.id.guideline5;
            if (ViewBindings.findChildViewById(view, missingId) == null) break missing;
            missingId = R.id.guideline8;
            if (ViewBindings.findChildViewById(view, missingId) == null) break missing;
            missingId = R.id.linearLayout8;
            if (ViewBindings.findChildViewById(view, missingId) == null) break missing;
            missingId = R.id.permissions_wrapper;
            LinearLayout permissionsWrapper = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (permissionsWrapper == null) break missing;
            missingId = R.id.req_exp;
            if (ViewBindings.findChildViewById(view, missingId) == null) break missing;
            missingId = R.id.request_usageaccess_btn;
            MaterialButton requestUsageaccessBtn = (MaterialButton) ViewBindings.findChildViewById(view, missingId);
            if (requestUsageaccessBtn == null) break missing;
            missingId = R.id.t_all;
            TextView tAll = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (tAll == null) break missing;
            missingId = R.id.t_downoad;
            TextView tDownoad = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (tDownoad == null) break missing;
            missingId = R.id.t_upload;
            TextView tUpload = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (tUpload == null) break missing;
            missingId = R.id.textView20;
            if (ViewBindings.findChildViewById(view, missingId) == null) break missing;
            missingId = R.id.traffic_e;
            TextView trafficE = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (trafficE == null) break missing;
            missingId = R.id.trtv;
            if (ViewBindings.findChildViewById(view, missingId) == null) break missing;
            missingId = R.id.udtv;
            if (ViewBindings.findChildViewById(view, missingId) == null) break missing;

            // The cast requires the layout's root to be a FrameLayout.
            FrameLayout root = (FrameLayout) view;
            binding = new FragmentTrafficMonitorBinding(root, adViewWrapper, appList, chart, contentLayout,
                    emptyListText, permissionsWrapper, requestUsageaccessBtn, tAll, tDownoad, tUpload, trafficE);

            final MainActivity activity = this.activity;

            // A fixed size is safe only while list content never changes the RecyclerView's own
            // dimensions.
            chart.setMarker(new ChartMarkerView(activity));
            binding.appList.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            binding.appList.setLayoutManager(layoutManager);

            binding.appList.setAdapter(adapter);

            return root;
        }
        // Reached only through a break, after every success path has already returned.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is checked again on each resume because usage access may have changed while
        // the fragment was paused. Without access no query runs to clear the loading indicator
        // shown in onViewCreated, so it is hidden here.
        if (activity.hasUsageAccess) {
            binding.permissionsWrapper.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
            binding.permissionsWrapper.setVisibility(View.VISIBLE);
            activity.setLoadingVisible(false);
        }
        if (activity.hasUsageAccess) {
            binding.requestUsageaccessBtn.setVisibility(View.GONE);
        } else {
            binding.requestUsageaccessBtn.setVisibility(View.VISIBLE);
        }
        // The -1 guard makes the query run only the first time access is seen, not on every
        // resume. period is set in onViewCreated, which runs before onResume.
        if (activity.hasUsageAccess && selectedPeriodIndex == -1) {
            selectedPeriodIndex = period.ordinal();
            queryPeriod(selectedPeriodIndex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Shows the loading indicator and zero totals until the observers deliver data.
        inflateMenu(R.menu.traffic_menu);
        activity.setLoadingVisible(true);
        binding.tDownoad.setText(usageFormatter.format(false, 0));
        binding.tUpload.setText(usageFormatter.format(false, 0));
        binding.tAll.setText(usageFormatter.format(false, 0));
        setupChart();
        binding.requestUsageaccessBtn.setOnClickListener(new FragmentClickListener(this, 5));
        view.findViewById(R.id.req_exp).setOnClickListener(new PermissionRequestListener());
        // The view model is fetched before queryPeriod runs below, because queryPeriod calls it
        // directly. The observers are registered first so they receive what the query produces.
        // Using the view lifecycle owner drops the observers when the view is destroyed.
        viewModel = new ViewModelProvider(this, new AndroidViewModelFactory(activity.getApplication())).get(TrafficViewModel.class);
        viewModel.trafficData.observe(getViewLifecycleOwner(), new TrafficObserver(this, 0));

        viewModel.messageData.observe(getViewLifecycleOwner(), new MessageObserver(activity, 1));
        viewModel.appUsageData.observe(getViewLifecycleOwner(), new TrafficObserver(this, 1));

        preferences = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        // The fragment's own stored period takes priority, then the app-wide one, then WEEK.
        // valueOf throws if the stored string is not a UsagePeriod constant name.
        period = UsagePeriod.valueOf(preferences.getString("traffic_usage_period", preferences.getString("main_usage_period", "WEEK")));


        if (activity.hasUsageAccess) {
            binding.permissionsWrapper.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
            binding.permissionsWrapper.setVisibility(View.VISIBLE);
        }

        if (activity.hasUsageAccess) {
            // The enum ordinal is passed as the index, so the switch in queryPeriod must match
            // UsagePeriod's declaration order.
            selectedPeriodIndex = period.ordinal();
            queryPeriod(selectedPeriodIndex);
        } else
            selectedPeriodIndex = -1;

        activity.statusData.observe(getViewLifecycleOwner(), new TrafficObserver(this, 2));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns true whether the dialog or the permission toast is shown; other items return
        // false so they go to other handlers.
        if (menuItem.getItemId() == R.id.select_range_traffic) {
            if (activity.hasUsageAccess) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                PeriodSelectListener listener = new PeriodSelectListener(this, 2);
                builder.setSingleChoiceItems(periodNames, selectedPeriodIndex, listener);
                builder.setTitle(R.string.traffic_select_period);
                builder.create().show();
            } else
                ToastUtils.show(getContext(), R.string.need_permission_toast);
            return true;
        }
        return false;
    }

    public void queryPeriod(int index) {
        // Any non-realtime index first turns realtime mode off, so a period load does not run
        // alongside live updates. An index outside 0 to 4 only does this and loads nothing.
        if (index != 0)
            viewModel.setRealtime(false);

        switch (index) {
            case 0:
                viewModel.setRealtime(true);
                activity.logEvent("traffic_monitor", "query_realtime");
                break;
            case 1:
                viewModel.loadPeriod(UsagePeriod.TODAY);
                activity.logEvent("traffic_monitor", "query_today");
                break;
            case 2:
                viewModel.loadPeriod(UsagePeriod.WEEK);
                activity.logEvent("traffic_monitor", "query_week");
                break;
            case 3:
                viewModel.loadPeriod(UsagePeriod.MONTH);
                activity.logEvent("traffic_monitor", "query_month");
                break;
            case 4:
                viewModel.loadPeriod(UsagePeriod.YEAR);
                activity.logEvent("traffic_monitor", "query_year");
                break;
            default:
                break;
        }
    }

    /**
     * With scroll set and at least 30 entries, the visible x range is capped at 30. For example,
     * 45 entries show a 30-wide window, and the viewport is then moved to x = 45. Below 30 entries
     * no cap is applied. notifyDataSetChanged must come first so the chart recomputes its bounds
     * before moving.
     */
    public void refreshChart(final boolean scroll) {
        if (lineData != null) {
            if (scroll) {
                if (lineData.getEntryCount() >= 30)
                    binding.chart.setVisibleXRangeMaximum(30);
            }
            binding.chart.notifyDataSetChanged();
            binding.chart.moveViewTo(lineData.getEntryCount(), 0, null);
        }
    }

    /**
     * Styles the received series as a filled blue line on the left axis. Circles and value labels
     * are off, so only the line and its fill are drawn; the fill alpha of 80 out of 255 keeps the
     * two overlapping fills visible.
     */
    public LineDataSet createReceiveDataSet(ArrayList<Entry> entries) {
        LineDataSet set = new LineDataSet(entries, receiveLabel);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(ColorTemplate.getHoloBlue());
        set.setCircleColor(Color.parseColor("#76A0DD"));
        set.setLineWidth(2f);
        set.setDrawCircles(false);
        set.setCircleRadius(0f);
        set.setFillAlpha(80);
        set.setFillColor(Color.parseColor("#76A0DD"));
        set.setHighLightColor(Color.parseColor("#76A0DD"));
        set.setDrawFilled(true);
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(10f);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Styled like the received series but in red, so the two lines differ only in colour and
     * label.
     */
    public LineDataSet createSendDataSet(ArrayList<Entry> entries) {
        LineDataSet set = new LineDataSet(entries, sendLabel);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.parseColor("#FF7171"));
        set.setDrawCircles(false);
        set.setCircleColor(android.R.color.white);
        set.setLineWidth(2f);
        set.setCircleRadius(0f);
        set.setFillAlpha(80);
        set.setFillColor(Color.parseColor("#FF7171"));
        set.setHighLightColor(Color.parseColor("#FF7171"));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(10f);
        set.setDrawFilled(true);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Must run after onCreateView, because it reads the chart from the binding and uses the axis
     * formatter made in onCreate.
     */
    public void setupChart() {
        // enable touch gestures
        binding.chart.setTouchEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        binding.chart.setPinchZoom(false);

        // no Data
        final String error = getResources().getString(R.string.chart_error);
        binding.chart.setNoDataText(error);

        // no description text
        binding.chart.setDescription(null);

        // rescale the y-axis to the visible entries
        binding.chart.setAutoScaleMinMaxEnabled(true);

        // set an empty Data
        LineData data = new LineData();
        // An empty LineData is attached now so later updates have a data object to add datasets
        // and entries to.
        data.setValueTextColor(Color.WHITE);
        binding.chart.setData(data);

        // get the legend
        Legend l = binding.chart.getLegend();

        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(Color.WHITE);

        // x-axis
        xAxis = binding.chart.getXAxis();
        // The x axis labels go through the shared TimeAxisFormatter, which is held in a field so
        // other code can reach it.
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setEnabled(true);

        leftAxis = binding.chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setValueFormatter(new DataSizeAxisFormatter(getContext()));
        // The axis starts fixed at 0 to 1024 × 10 = 10240 in chart units. Auto scaling, enabled
        // above, rescales to the visible entries once data arrives.
        leftAxis.setAxisMaximum(1024f * 10f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#676767"));

        // Both datasets depend on the left axis, so the right axis is turned off to avoid a
        // second, duplicate scale.
        binding.chart.getAxisRight().setEnabled(false);

        // Resets any zoom or pan so the chart starts at its full, unscaled view.
        binding.chart.fitScreen();
    }

}
