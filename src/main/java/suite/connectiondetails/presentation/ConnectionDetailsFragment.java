/*
 * Shows details of the current network connection in a fragment hosted by MainActivity. onCreate
 * stores the activity, onCreateView inflates the layout, checks that each required view exists and
 * builds the binding, and onViewCreated gets the view model and links its LiveData to the views.
 * These steps must run in that order, because later steps use the activity, the binding and the
 * view model set by earlier ones. A swipe-to-refresh calls onRefresh, which reloads the data on
 * background threads, delivers the result on the main thread and stores the subscription in the
 * view model.
 */
package suite.connectiondetails.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b3.f_2;
import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

import utils.SizeFormatter;
import com.seltalix.netui.NetUiTextView;
import com.seltalix.netui.RoundSignalView;
import com.seltalix.wifiheart.R;

import androidx.activity.result.ActivityResultLauncher;

import databinding.FragmentConnectionDetailsBinding;

import details.ConnectionDetailsViewModel;
import details.ConnectionObserver;
import details.ViewModelCallback;
import details.ViewModelErrorCallback;
import jg.WidgetsStateObserver;

import androidx.activity.result.contract.ActivityResultContracts;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import listeners.AppListClickListener;


import suite.core.presentation.activities.MainActivity;

import tasks.RepositoryCallable;

import util.ToastUtils;


public class ConnectionDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Null until onCreateView finds every required view; onViewCreated and onRefresh read it
     * without a null check.
     */
    public FragmentConnectionDetailsBinding binding;
    public SizeFormatter sizeFormatter;
    public ConnectionDetailsViewModel viewModel;
    public MainActivity mainActivity;
    /**
     * Must be registered while the fragment is being constructed, because the AndroidX result API
     * rejects registration once the fragment has reached the CREATED state; that is why this is
     * final and assigned in the constructor.
     */
    public final ActivityResultLauncher<String> resultLauncher;
    public Long firstTimestamp;
    public Long secondTimestamp;

    public ConnectionDetailsFragment() {
        this.resultLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                new AppListClickListener(this, 7));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Throws IllegalStateException if the fragment is not attached, and ClassCastException if
        // the host is any other activity type.
        mainActivity = (MainActivity) requireActivity();
        sizeFormatter = new SizeFormatter(mainActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // framework adds the view later.
        View view = inflater.inflate(R.layout.fragment_connection_details, container, false);
        // Every view of the layout must be present; the first missing id is reported
        int id;
        // A labeled block: any break skips the success path and lands after the block with id
        // still holding the id that failed.
        missingId:
        {
            id = R.id.Text_ip;
            // Some views are only checked for presence and are not passed to the binding.
            if ((NetUiTextView) f_2.f(view, id) == null) break missingId;
            id = R.id.connection_details_bssid;
            NetUiTextView bssid = (NetUiTextView) f_2.f(view, id);
            if (bssid == null) break missingId;
            id = R.id.connection_details_dns1;
            NetUiTextView dns1 = (NetUiTextView) f_2.f(view, id);
            if (dns1 == null) break missingId;
            id = R.id.connection_details_dns2;
            NetUiTextView dns2 = (NetUiTextView) f_2.f(view, id);
            if (dns2 == null) break missingId;
            id = R.id.connection_details_exip;
            NetUiTextView externalIp = (NetUiTextView) f_2.f(view, id);
            if (externalIp == null) break missingId;
            id = R.id.connection_details_frequency;
            NetUiTextView frequency = (NetUiTextView) f_2.f(view, id);
            if (frequency == null) break missingId;
            id = R.id.connection_details_gateway;
            NetUiTextView gateway = (NetUiTextView) f_2.f(view, id);
            if (gateway == null) break missingId;
            id = R.id.connection_details_ip;
            NetUiTextView ip = (NetUiTextView) f_2.f(view, id);
            if (ip == null) break missingId;
            id = R.id.connection_details_isconnected;
            NetUiTextView connectionState = (NetUiTextView) f_2.f(view, id);
            if (connectionState == null) break missingId;
            id = R.id.connection_details_linkspeed;
            NetUiTextView linkSpeed = (NetUiTextView) f_2.f(view, id);
            if (linkSpeed == null) break missingId;
            id = R.id.connection_details_mac;
            NetUiTextView mac = (NetUiTextView) f_2.f(view, id);
            if (mac == null) break missingId;
            id = R.id.connection_details_netmask;
            NetUiTextView netmask = (NetUiTextView) f_2.f(view, id);
            if (netmask == null) break missingId;
            id = R.id.connection_details_Security;
            NetUiTextView security = (NetUiTextView) f_2.f(view, id);
            if (security == null) break missingId;
            id = R.id.connection_details_ssid;
            NetUiTextView ssid = (NetUiTextView) f_2.f(view, id);
            if (ssid == null) break missingId;
            id = R.id.connection_details_vendor;
            NetUiTextView vendor = (NetUiTextView) f_2.f(view, id);
            if (vendor == null) break missingId;
            id = R.id.content_view;
            if ((LinearLayout) f_2.f(view, id) == null) break missingId;
            id = R.id.divider4;
            if (f_2.f(view, id) == null) break missingId;
            id = R.id.download_txtv;
            TextView downloadText = (TextView) f_2.f(view, id);
            if (downloadText == null) break missingId;
            id = R.id.fl_adplaceholder;
            CardView adPlaceholder = (CardView) f_2.f(view, id);
            if (adPlaceholder == null) break missingId;
            id = R.id.guideline2;
            if ((Guideline) f_2.f(view, id) == null) break missingId;
            id = R.id.imageView5;
            if ((ImageView) f_2.f(view, id) == null) break missingId;
            id = R.id.imageView7;
            if ((ImageView) f_2.f(view, id) == null) break missingId;
            id = R.id.linearLayout;
            if ((ConstraintLayout) f_2.f(view, id) == null) break missingId;
            id = R.id.linearLayout2;
            if (f_2.f(view, id) == null) break missingId;
            id = R.id.signal_txtv;
            if ((NetUiTextView) f_2.f(view, id) == null) break missingId;
            id = R.id.signalview;
            RoundSignalView signalView = (RoundSignalView) f_2.f(view, id);
            if (signalView == null) break missingId;
            // The inflated root itself is the refresh layout; a different root type would throw
            // ClassCastException here.
            SwipeRefreshLayout layout = (SwipeRefreshLayout) view;
            id = R.id.textView;
            if ((NetUiTextView) f_2.f(view, id) == null) break missingId;
            id = R.id.textView4;
            if ((NetUiTextView) f_2.f(view, id) == null) break missingId;
            id = R.id.tt1;
            if ((NetUiTextView) f_2.f(view, id) == null) break missingId;
            id = R.id.upload_txtv;
            TextView uploadText = (TextView) f_2.f(view, id);
            if (uploadText == null) break missingId;
            id = R.id.view1;
            if (f_2.f(view, id) == null) break missingId;
            id = R.id.view2;
            if (f_2.f(view, id) == null) break missingId;
            // The root layout appears twice in the argument list, once as the binding's root and
            // once in a later view slot.
            this.binding = new FragmentConnectionDetailsBinding(layout, bssid, dns1, dns2,
                    externalIp, frequency, gateway, ip, connectionState,
                    linkSpeed, mac, netmask, security, ssid,
                    vendor, downloadText, adPlaceholder, signalView, layout,
                    uploadText);
            // Without this listener, a swipe would show the spinner but never call onRefresh.
            layout.setOnRefreshListener(this);
            mainActivity.setLoadingVisible(true);
            return layout;
        }
        // For example, if connection_details_dns1 is absent, id still holds that id and the
        // message ends with a name of the form package:id/connection_details_dns1.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Scoped to this fragment, so the same instance is returned after the view or the fragment
        // is recreated by a configuration change.
        viewModel = new ViewModelProvider(this).get(ConnectionDetailsViewModel.class);

        // Observers are tied to the view lifecycle, so they stop with the view and are not added
        // twice when the view is recreated. ConnectionObserver is reused with a different integer,
        // 0 to 4, for each source.
        viewModel.statusLiveData.observe(getViewLifecycleOwner(), new ConnectionObserver(this, 0));
        // Signal updates go straight to the bound signal view, so this relies on onCreateView
        // having built the binding.
        viewModel.signalLiveData.observe(getViewLifecycleOwner(), new WidgetsStateObserver(binding.signalView, 0));
        viewModel.linkSpeedLiveData.observe(getViewLifecycleOwner(), new ConnectionObserver(this, 1));
        viewModel.ipLiveData.observe(getViewLifecycleOwner(), new ConnectionObserver(this, 2));
        viewModel.stateLiveData.observe(getViewLifecycleOwner(), new ConnectionObserver(this, 3));
        // This source belongs to the activity, not the view model, but it is still observed with
        // the fragment's view lifecycle.
        mainActivity.connectionLiveData.observe(getViewLifecycleOwner(), new ConnectionObserver(this, 4));
    }

    @Override
    public final void onRefresh() {
        // Logged before the connection check, so every swipe is recorded, including ones made
        // while disconnected.
        mainActivity.logEvent("connection_details_fragment", "refresh_details");
        // When disconnected, nothing is loaded, so the spinner the swipe started has to be stopped
        // here.
        if (!mainActivity.isConnected) {
            ToastUtils.show(mainActivity, R.string.disconnected);
            binding.swipeRefresh.setRefreshing(false);
            return;
        }
        // Reloads the connection details; the subscription is kept by the view model
        ConnectionDetailsViewModel model = viewModel;
        // The callable does no work until the Single is subscribed to.
        RepositoryCallable callable = new RepositoryCallable(model.repository, 0);
        Single<Object> source = Single.fromCallable(callable);
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler delayScheduler = Schedulers.computation();
        // unit and scheduler are constants here, so these checks always pass.
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(delayScheduler, "scheduler is null");
        // Trace: the callable runs, then its result is held for 1 second on the computation
        // scheduler. Because this overload does not delay errors, a failure is passed on without
        // waiting.
        Single<Object> delayed = source.delay(1, unit, delayScheduler);
        // subscribeOn is applied after doOnSubscribe, so both the subscribe callback and the
        // callable run on an io thread.
        Single<Object> subscribed = delayed.doOnSubscribe(new ViewModelCallback(model, 1)).subscribeOn(Schedulers.io());
        // Moves delivery to the main thread after the delay, so callbacks may touch UI and
        // LiveData directly.
        Single<Object> observed = subscribed.observeOn(AndroidSchedulers.mainThread());
        // A successful value is ignored; only errors reach the view model, through
        // ViewModelErrorCallback.
        Disposable observer = observed.subscribe(Functions.emptyConsumer(), new ViewModelErrorCallback(model, 0));
        // Each swipe adds another disposable; a second swipe while one load is pending starts a
        // second independent chain.
        model.disposables.add(observer);
    }
}
