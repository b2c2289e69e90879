/*
 * Runs the home screen: it binds its layout by hand, sends each tool button to a navigation
 * action, FixingActivity or an external link, and shows data usage coming from HomeViewModel.
 * Calls depend on order. onCreate fetches the host MainActivity and the default preferences, and
 * onCreateView builds binding and contentBinding. onViewCreated then creates the view model,
 * registers one click listener for the buttons and a FragmentObserver per LiveData, and either
 * loads usage for the stored period or shows the no-access state through setContentState. The
 * header MotionLayout's progress is saved in onPause and restored in onResume, which also reloads
 * usage when the user comes back from usage settings with access granted.
 */
package suite.home.presentation;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import androidx.lifecycle.ViewModelProvider;

import bh.FragmentObserver;
import bh.HomeViewModel;

import com.seltalix.netui.RoundSignalView;
import com.seltalix.wifiheart.R;

import dg.RemoteConfig;

import base.BaseFragment;

import qc.ContentBinding;
import qc.ScreenBinding;

import s2.NetworkInfoFormatter;

import suite.app.RemoveAdsActivity;
import suite.core.presentation.activities.MainActivity;
import suite.fixer.presentation.FixingActivity;

import android.preference.PreferenceManager;

import pg.UsagePeriod;

import utils.SizeFormatter;

import util.ToastUtils;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    public MainActivity mainActivity;
    public SharedPreferences preferences;
    public HomeViewModel viewModel;
    public SizeFormatter sizeFormatter;
    public Long startTime, endTime;
    public ScreenBinding binding;
    public ContentBinding contentBinding;
    /**
     * Parsed from the "main_usage_period" preference with "WEEK" as default; valueOf throws
     * IllegalArgumentException if the stored text names no UsagePeriod constant.
     */
    public UsagePeriod usagePeriod;
    /**
     * Set in onPause from the header transition's progress, and read in onResume to put that
     * transition back at its end.
     */
    public boolean wasMotionStarted = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The host must be a MainActivity, or this cast throws. The preferences file name comes
        // from PreferenceManager.
        mainActivity = (MainActivity) requireActivity();
        preferences = mainActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(mainActivity), Context.MODE_PRIVATE);
        sizeFormatter = new SizeFormatter(mainActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        View view = layoutInflater.inflate(R.layout.fragment_main, container, false);
        int id = R.id.childView;
        View childView = ViewBindings.findChildViewById(view, R.id.childView);
        if (childView != null) {
            ContentBinding childBinding = ContentBinding.bind(childView);
            id = R.id.guidelineend;
            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineend);
            if (guidelineEnd != null) {
                id = R.id.guidelinestart;
                Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelinestart);
                if (guidelineStart != null) {
                    id = R.id.h_guideline_end;
                    Guideline hGuidelineEnd = (Guideline) ViewBindings.findChildViewById(view, R.id.h_guideline_end);
                    if (hGuidelineEnd != null) {
                        id = R.id.h_guideline_start;
                        Guideline hGuidelineStart = (Guideline) ViewBindings.findChildViewById(view, R.id.h_guideline_start);
                        if (hGuidelineStart != null) {
                            id = R.id.header_wrapper;
                            // header_wrapper, and signal_txtv further down, are only checked for
                            // presence; neither is passed to ScreenBinding.
                            if (ViewBindings.findChildViewById(view, R.id.header_wrapper) != null) {
                                id = R.id.mac_txtv;
                                TextView macText = (TextView) ViewBindings.findChildViewById(view, R.id.mac_txtv);
                                if (macText != null) {
                                    // The inflated root is cast to MotionLayout and passed twice
                                    // to ScreenBinding, as its root and as its motionLayout.
                                    MotionLayout motionLayout = (MotionLayout) view;
                                    id = R.id.nestedScrollView;
                                    NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view,
                                            R.id.nestedScrollView);
                                    if (nestedScrollView != null) {
                                        id = R.id.signal_txtv;
                                        if (ViewBindings.findChildViewById(view, R.id.signal_txtv) != null) {
                                            id = R.id.signalview;
                                            RoundSignalView signalView = (RoundSignalView) ViewBindings.findChildViewById(view,
                                                    R.id.signalview);
                                            if (signalView != null) {
                                                id = R.id.ssid_header_txtv;
                                                TextView ssidHeaderText = (TextView) ViewBindings.findChildViewById(view,
                                                        R.id.ssid_header_txtv);
                                                if (ssidHeaderText != null) {
                                                    binding = new ScreenBinding(motionLayout, childBinding, guidelineEnd, guidelineStart,
                                                            hGuidelineEnd, hGuidelineStart, macText, motionLayout, nestedScrollView,
                                                            signalView, ssidHeaderText);
                                                    // contentBinding is bound again from childBinding's
                                                    // root, and the rest of the fragment reaches the
                                                    // content views only through this field.
                                                    contentBinding = ContentBinding.bind(childBinding.root);
                                                    // every layout type of this binding has a MotionLayout root
                                                    MotionLayout root;
                                                    switch (binding.type) {
                                                        case 0:
                                                            root = (MotionLayout) binding.root;
                                                            break;
                                                        default:
                                                            root = (MotionLayout) binding.root;
                                                            break;
                                                    }
                                                    return root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, so the message points at the
        // exact missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any progress above zero counts as started, so a header that was 0.3 of the way through
        // is recorded as true and jumps to 1 on resume.
        wasMotionStarted = ((MotionLayout) binding.motionLayout).getProgress() > 0.0f;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-read on every resume, so a period stored while this fragment was paused is the one
        // used by the reload below.
        usagePeriod = UsagePeriod.valueOf(preferences.getString("main_usage_period", "WEEK"));

        // Restoring always goes to the end state 1, since the exact saved progress is not kept.
        if (wasMotionStarted) {
            ((MotionLayout) binding.motionLayout).setProgress(1);
        }




        // Usage is reloaded only when access is granted and the user came back from usage
        // settings; clearing openedUsageSettings stops later resumes from reloading again.
        if (mainActivity.hasUsageAccess && mainActivity.openedUsageSettings) {
            viewModel.loadUsage(usagePeriod);

            mainActivity.openedUsageSettings = false;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();




    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // setup menu
        inflateMenu(R.menu.main_menu);

        // setup views
        mainActivity.setLoadingVisible(false);

        // setup view model
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        // setup content
        contentBinding.fixBtn.setOnClickListener(this);
        // These buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        contentBinding.discoverDevicesBtn.setOnClickListener(this);
        contentBinding.dataUsageBtn.setOnClickListener(this);
        contentBinding.connectionDetailsBtn.setOnClickListener(this);
        contentBinding.wolBtn.setOnClickListener(this);
        contentBinding.apBtn.setOnClickListener(this);
        contentBinding.macLookupBtn.setOnClickListener(this);
        contentBinding.widgetsBtn.setOnClickListener(this);
        contentBinding.ipCalcBtn.setOnClickListener(this);
        contentBinding.dnsServersBtn.setOnClickListener(this);
        contentBinding.portsBtn.setOnClickListener(this);
        contentBinding.moreAppsBtn.setOnClickListener(this);
        contentBinding.quickpassBtn.setOnClickListener(this);

        final String info = NetworkInfoFormatter.format(mainActivity);

        contentBinding.connectionInfoText.setText(info);


        // setup observers
        viewModel.usageSummary.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
        // Observers are tied to getViewLifecycleOwner, so those from an earlier view are removed
        // when that view is destroyed and only the current view gets updates. The second argument
        // differs for each LiveData.
        viewModel.wifiUsage.observe(getViewLifecycleOwner(), new FragmentObserver(this, 2));
        viewModel.mobileUsage.observe(getViewLifecycleOwner(), new FragmentObserver(this, 3));
        viewModel.wifiReceived.observe(getViewLifecycleOwner(), new FragmentObserver(this, 4));
        viewModel.wifiSent.observe(getViewLifecycleOwner(), new FragmentObserver(this, 5));
        viewModel.mobileReceived.observe(getViewLifecycleOwner(), new FragmentObserver(this, 6));
        viewModel.mobileSent.observe(getViewLifecycleOwner(), new FragmentObserver(this, 7));
        viewModel.appsUsage.observe(getViewLifecycleOwner(), new FragmentObserver(this, 8));
        viewModel.usageChart.observe(getViewLifecycleOwner(), new FragmentObserver(this, 9));
        viewModel.usagePeriodLabel.observe(getViewLifecycleOwner(), new FragmentObserver(this, 10));
        viewModel.usageLoading.observe(getViewLifecycleOwner(), new FragmentObserver(this, 1));


        // Access is checked through hasUsageStatsAccess() here, while setContentState reads the
        // hasUsageAccess field to choose what to show.
        if (mainActivity.hasUsageStatsAccess()) {
            usagePeriod = UsagePeriod.valueOf(preferences.getString("main_usage_period", "WEEK"));
            // The period is read from preferences before the first load, with the same "WEEK"
            // default that onResume uses.
            viewModel.loadUsage(usagePeriod);
        } else {
            setContentState(false);
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem upgrade = menu.findItem(R.id.upgrade);
        // Upgrade shows only when ads have loaded, ads are enabled in adsConfig and the user is
        // not premium; if any one is false, such as for a premium user, the item is hidden.
        upgrade.setVisible(mainActivity.adsLoaded && mainActivity.adsConfig.enabled && !mainActivity.isPremium);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.upgrade) {
            startActivity(new Intent(requireActivity(), RemoveAdsActivity.class));
            // Returning true marks the item handled; unmatched ids fall to the false at the end so
            // other handlers can take them.
            return true;
        }
        if (item.getItemId() == R.id.n_settings) {
            mainActivity.navController.navigate(R.id.action_mainFragment_to_mySettingsFregmant, null);
            return true;
        }
        return false;
    }

    /**
     * true means loading: the three usage views hide and usageLoadingView shows, while
     * usageAccessView keeps whatever visibility it had. false means done: the loading view hides
     * and hasUsageAccess picks either the usage views or the usageAccessView prompt.
     */
    public final void setContentState(boolean state) {
        if (!state) {
            contentBinding.usageLoadingView.setVisibility(View.GONE);
            if (mainActivity.hasUsageAccess) {
                contentBinding.dataUsageView.setVisibility(View.VISIBLE);
                contentBinding.dataUsageDetails.setVisibility(View.VISIBLE);
                contentBinding.usagePeriodView.setVisibility(View.VISIBLE);
                contentBinding.usageAccessView.setVisibility(View.GONE);
            } else {
                contentBinding.dataUsageView.setVisibility(View.GONE);
                contentBinding.dataUsageDetails.setVisibility(View.GONE);
                contentBinding.usagePeriodView.setVisibility(View.GONE);
                contentBinding.usageAccessView.setVisibility(View.VISIBLE);
            }
        } else {
            contentBinding.dataUsageView.setVisibility(View.GONE);
            contentBinding.dataUsageDetails.setVisibility(View.GONE);
            contentBinding.usagePeriodView.setVisibility(View.GONE);
            contentBinding.usageLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onClick(View view) {
        // Each case matches one button registered in onViewCreated, and ids with no case do
        // nothing. Navigation cases pass no arguments to their actions.
        switch (view.getId()) {
            case R.id.fix_btn:
                // The fixer starts only while mainActivity reports a connection; otherwise a
                // disconnected toast is shown and nothing else happens.
                if (mainActivity.isConnected) {
                    // Launched with mainActivity as context, so FixingActivity opens as its own
                    // activity rather than as a destination of the navController.
                    startActivity(new Intent(mainActivity, FixingActivity.class));

                } else {
                    ToastUtils.show(mainActivity, R.string.disconnected);
                }
                break;
            case R.id.dns_servers_btn:

                // Navigation goes through the host's navController; NavController throws if the
                // action id is not reachable from the current destination.
                mainActivity.navController.navigate(R.id.action_mainFragment_to_dnsServersFragment, null);

                break;
            case R.id.ports_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_portsFragment, null);

                break;
            case R.id.connection_details_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_connectionDetailsFragment, null);

                break;
            case R.id.wol_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_wolFragment, null);
                break;
            case R.id.discover_devices_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_devicesFragment, null);
                break;
            case R.id.widgets_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_widgetsFragment, null);

                break;
            case R.id.ap_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_APConfigFragment2, null);

                break;
            case R.id.mac_lookup_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_vendorSearchFragment, null);


                break;
            case R.id.ip_calc_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_IPCalculatorFragment, null);


                break;
            case R.id.data_usage_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_trafficMonitorFragment, null);
                break;

            case R.id.quickpass_btn:
                mainActivity.navController.navigate(R.id.action_mainFragment_to_quickPassFragment, null);


                break;

            case R.id.more_apps_btn:

                // The click is logged before the link is built, so it is recorded even when no app
                // can open it.
                mainActivity.logEvent("menu_action", "ourApps");

                final Intent ourApps = new Intent(Intent.ACTION_VIEW);
                // The target comes from the remote config key "our_apps". If no app can handle the
                // resulting Uri, nothing opens.
                ourApps.setData(Uri.parse(RemoteConfig.getInstance().settings.getString("our_apps")));
                try {
                    mainActivity.startActivity(ourApps);
                } catch (ActivityNotFoundException e) {
                }
                break;


        }
    }
}
