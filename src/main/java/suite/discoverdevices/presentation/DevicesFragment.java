/*
 * Shows the devices found by a network scan in a RecyclerView and lets the user start a new scan.
 * onCreate caches the host activity and a label. onCreateView builds the list and binds five
 * DevicesViewModel LiveData fields to observers. Each field is seeded only on first creation from
 * the shared DeviceScanner state: device list, progress, result and last scan date. onViewCreated
 * then adds the menu and a connection observer. refresh() checks connectivity, starts the scanner,
 * swaps the list for the shimmer and posts a delayed task. onDestroyView releases any per-device
 * scan job the adapter still holds.
 */
package suite.discoverdevices.presentation;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.ViewModelProvider;

import callbacks.AdCallback;

import com.seltalix.wifiheart.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import base.BaseFragment;
import common.RefreshListener;

import devicelist.DevicesAdapter;
import devicelist.DevicesObserver;
import devicelist.DevicesViewModel;
import devicelist.ProgressBarObserver;

import discovery.DeviceScanner;
import discovery.ScanResult;
import discovery.Scanner;


import java.util.ArrayList;
import java.util.Date;

import jobs.ScanJob;

import jg.WidgetsStateObserver;

import scan.DeviceScan;

import scanner.ScanHelper;

import suite.core.presentation.activities.MainActivity;

import tasks.FragmentRunnable;

import util.ToastUtils;

/**
 * Lists devices found on the network. refresh() starts a rescan from both the swipe gesture and the
 * rescan menu item, and the view model keeps the LiveData across view recreation.
 */
public class DevicesFragment extends BaseFragment implements RefreshListener
{
    public static final int initialIndex;
    public MainActivity activity;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView resultText;
    public SwipeRefreshLayout swipeRefresh;
    public View progressWrapper;
    public View footerView;
    public DevicesViewModel viewModel;
    public DevicesAdapter adapter;
    /**
     * Fragment-owned list handed to the adapter, so it outlives each view and onDestroyView must
     * clean entries out of it.
     */
    public ArrayList devices = new ArrayList();

    /**
     * Resolved once in onCreate from R.string.lastscan.
     */
    public String lastScanLabel;
    public ShimmerFrameLayout shimmerContainer;
    public ScanHelper scanHelper;
    public TextView noDevicesText;
    /** manual refresh called */
    public boolean manualRefresh = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not MainActivity. Later calls such as
        // setLoadingVisible, isConnected, logEvent and connectionLiveData all go through this
        // field.
        activity = (MainActivity) getActivity();

        lastScanLabel = activity.getResources().getString(R.string.lastscan);
        scanHelper = new ScanHelper(22);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        View viewGroup;

        viewGroup = inflater.inflate(R.layout.fragment_discover_devices, container, false);

        // Turns the activity-level loading indicator off for this screen; the DNS screen turns it
        // on in its onViewCreated.
        activity.setLoadingVisible(false);

        progressBar = viewGroup.findViewById(R.id.progressBar);
        // Progress values pushed by ProgressBarObserver are read against 0–100, so a value of 50
        // fills half the bar.
        progressBar.setMax(100);
        resultText = viewGroup.findViewById(R.id.result);
        progressWrapper = viewGroup.findViewById(R.id.progressBar_wrapper);
        footerView = viewGroup.findViewById(R.id.footer);
        shimmerContainer = viewGroup.findViewById(R.id.shimmer_view_container);
        noDevicesText = viewGroup.findViewById(R.id.no_devices);
        noDevicesText.setVisibility(View.GONE);

        recyclerView = viewGroup.findViewById(R.id.list);
        // With no item animator, notifyDataSetChanged redraws rows at once instead of cross-fading
        // them.
        recyclerView.setItemAnimator(null);
        swipeRefresh = viewGroup.findViewById(R.id.swiper);
        swipeRefresh.setOnRefreshListener(this);
        adapter = new DevicesAdapter(activity, devices, this);
        // The adapter's items field is pointed at the same list object, so removals through
        // adapter.items change this fragment's devices list.
        adapter.items = devices;
        adapter.prepareList();
        adapter.notifyDataSetChanged();

        recyclerView.setHasFixedSize(false);
        // Keeps up to 30 off-screen row views ready before they go back to the shared pool.
        recyclerView.setItemViewCacheSize(30);
        viewGroup.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(viewGroup.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Scoped to this fragment, so the view model outlives view recreation. The null checks
        // below seed each LiveData only once; a new view reattaches to the existing values instead
        // of re-reading the scanner.
        viewModel = (DevicesViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(DevicesViewModel.class);

        if (viewModel.devicesLiveData == null)
        {
            // The LiveData wraps the static Scanner.devices list object itself, not a copy made
            // here.
            ArrayList list = Scanner.devices;
            viewModel.devicesLiveData = new MutableLiveData(list);
        }
        // The same DevicesObserver class serves four sources, told apart by the code argument: 0
        // connection, 1 devices, 2 result, 3 last scan. getViewLifecycleOwner() removes these
        // observers when the view is destroyed.
        viewModel.devicesLiveData.observe(getViewLifecycleOwner(), new DevicesObserver(this, 1));

        if (viewModel.progressLiveData == null)
        {
            // Seeds the bar with the scanner's current progress, so a scan already running when
            // the view is rebuilt shows its real percentage.
            Integer cached = ((DeviceScanner) viewModel.repository.dataSource.scanner).progress;
            viewModel.progressLiveData = new MutableLiveData(cached);
        }
        viewModel.progressLiveData.observe(getViewLifecycleOwner(), new ProgressBarObserver(progressBar, 0));

        if (viewModel.resultLiveData == null)
        {
            ScanResult result;
            Scanner helper = (DeviceScanner) viewModel.repository.dataSource.scanner;
            // Reads result while holding the scanner's monitor, so it cannot interleave with any
            // block synchronized on the same scanner.
            synchronized (helper) {
                result = helper.result;
            }
            viewModel.resultLiveData = new MutableLiveData(result);
        }
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new DevicesObserver(this, 2));

        if (viewModel.lastScanLiveData == null)
        {
            Scanner helper = (DeviceScanner) viewModel.repository.dataSource.scanner;

            // If the scanner has never recorded a scan, the current time is written back into it.
            // For example, the first open shows "now" as the last scan, and later reads see that
            // same date.
            if (helper.lastScanDate == null) {
                long time = System.currentTimeMillis();
                helper.lastScanDate = new Date(time);
            }

            Date lastScanDate = helper.lastScanDate;
            viewModel.lastScanLiveData = new MutableLiveData(lastScanDate);
        }
        viewModel.lastScanLiveData.observe(getViewLifecycleOwner(), new DevicesObserver(this, 3));

        if (viewModel.adapterLiveData == null)
        {
            // Created with no value, so WidgetsStateObserver is not called until something posts
            // to it.
            viewModel.adapterLiveData = new MutableLiveData();
        }
        viewModel.adapterLiveData.observe(getViewLifecycleOwner(), new WidgetsStateObserver(adapter, 2));

        return viewGroup;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        if (adapter != null)
        {
            // An adapter entry for a per-device scan may still be in the list. Its job is
            // released, then the entry is removed from the shared list so it does not reappear
            // when the view is rebuilt.
            DeviceScan deviceScan = adapter.deviceScan;
            if (deviceScan != null)
            {
                ScanJob currentDeviceInfo;

                currentDeviceInfo = deviceScan.job;
                if (currentDeviceInfo != null)
                {
                    currentDeviceInfo.release();
                }

                adapter.items.remove(adapter.deviceScan);
                adapter.deviceScan = null;
            }

            // Runs even when nothing was removed, so the adapter always refreshes from the list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        inflateMenu(R.menu.discover_devices_menu);

        // Connection changes go to DevicesObserver with code 0, tied to the view lifecycle like
        // the other observers.
        activity.connectionLiveData.observe(getViewLifecycleOwner(), new DevicesObserver(this, 0));
    }

    @Override
    public final void refresh()
    {
        if (activity.isConnected)
        {
            if (activity.showAds)
            {
                // The ad request is made only when the activity's showAds flag is set, and only on
                // a connected refresh.
                adLoader.load("ca-app-pub-0000000000000000/0000000000", new AdCallback(this, 23));
            }

            // Set before the scan starts, so anything reacting to the scan already sees the
            // refresh as manual.
            manualRefresh = true;
            activity.logEvent("devices_fragment", "refresh_manual");

            ((DeviceScanner) viewModel.repository.dataSource.scanner).startScan();

            // start the shimmer animation unless it is already running
            shimmerContainer.startShimmer();
            // The animator is started only if it exists, is not already started, and the drawable
            // has a callback, meaning it is attached to a view.
            // The shimmer replaces the list and footer while the scan runs.
            shimmerContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);

            // A no-argument Handler binds to the calling thread's looper, here the main thread.
            // FragmentRunnable code 28 runs 1000 ms later on that thread.
            final Handler handler = new Handler();
            handler.postDelayed(new FragmentRunnable(this, 28), 1000);
        }
        else
        {
            // The swipe gesture has already shown the spinner, so it must be cleared here or it
            // keeps spinning with no scan behind it.
            swipeRefresh.setRefreshing(false);
            ToastUtils.show(activity, R.string.disconnected);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.rescan_action)
        {
            refresh();
        }
        // Returns false even for the rescan item, which lets other menu handlers still receive the
        // selection.
        return false;
    }

    /**
     * A static final field with no initializer must be assigned exactly once, which this block
     * does by setting it to 0.
     */
    static
    {
        initialIndex = 0;
    }
}
