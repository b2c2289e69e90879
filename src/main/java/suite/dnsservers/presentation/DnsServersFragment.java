package suite.dnsservers.presentation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b3.f_2;
import b3.t_2;

import bindings.DnsServersBinding;

import com.seltalix.wifiheart.R;

import common.BaseFragment;

import devicelist.ProgressBarObserver;

import dns.DnsAdapter;
import dns.DnsItemListener;
import dns.DnsScrollListener;
import dns.DnsServerAction;
import dns.DnsServersObserver;
import dns.DnsServersViewModel;

import dnstest.DnsMapper;
import dnstest.DnsRepository;
import dnstest.TestState;

import ge.a_2;

import j2.j_2;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import json.JsonUtils;

import observers.LiveDataConsumer;

import ping.DnsStorage;

import suite.core.presentation.activities.MainActivity;

import utils.ToastUtils;

import vd.q_2;
import vd.r_2;

/**
 * Shows the stored DNS servers and runs a ping test over them on swipe or from the menu.
 */
public class DnsServersFragment extends BaseFragment implements j_2 {
    public static final int initialIndex;
    public MainActivity activity;
    public DnsAdapter adapter;
    public DnsServersViewModel viewModel;
    public DnsServersBinding binding;
    public String lastTestTemplate;
    public MenuItem testMenuItem;

    @Override
    public final void E(Bundle savedInstanceState) {
        super.E(savedInstanceState);
        activity = (MainActivity) m();

        lastTestTemplate = t(R.string.last_dns_test_template);
    }

    /**
     * Each required view is looked up in order. id always names the last view tried, so the
     * exception reports the first one missing.
     */
    @Override
    public final View F(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.fragment_dns_servers, container, false);
        int id = R.id.adViewWrapper;
        FrameLayout frameLayout = (FrameLayout) f_2.f(inflate, R.id.adViewWrapper);
        if (frameLayout != null) {
            id = R.id.progressBar;
            ProgressBar findViewById = (ProgressBar) f_2.f(inflate, R.id.progressBar);
            if (findViewById != null) {
                id = R.id.progressBar_wrapper;
                FrameLayout frameLayout2 = (FrameLayout) f_2.f(inflate, R.id.progressBar_wrapper);
                if (frameLayout2 != null) {
                    id = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) f_2.f(inflate, R.id.recycler_view);
                    if (recyclerView != null) {
                        id = R.id.result;
                        TextView textView = (TextView) f_2.f(inflate, R.id.result);
                        if (textView != null) {
                            id = R.id.swipeRefreshLayout;
                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) f_2.f(inflate, R.id.swipeRefreshLayout);
                            if (swipeRefreshLayout != null) {
                                binding = new DnsServersBinding((LinearLayout) inflate, frameLayout, findViewById, frameLayout2, recyclerView, textView, swipeRefreshLayout, 12);
                                LinearLayout constraintLayout;

                                constraintLayout = (LinearLayout) binding.root;

                                ((SwipeRefreshLayout) binding.swipeRefreshLayout).setOnRefreshListener(this);

                                return constraintLayout;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a required view is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(
                inflate.getResources().getResourceName(id)));
    }

    @Override
    public final void P() {
        t0 = true;
    }

    @Override
    public final void Q(View view, Bundle savedInstanceState) {
        setMenu(R.menu.dns_screen_menu);

        activity.setLoadingVisible(true);

        viewModel = (DnsServersViewModel) new t_2((ViewModelStoreOwner) this).o(DnsServersViewModel.class);

        o();

        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
        W();
        adapter = new DnsAdapter();
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        adapter.listener = new DnsItemListener(this);

        ((RecyclerView) binding.recyclerView).j(new DnsScrollListener(this, layoutManager, 0));

        // Only this LiveData is created lazily here. The others are used directly, so they must
        // already exist on the view model.
        if (viewModel.serversLiveData == null) {
            viewModel.serversLiveData = new MutableLiveData();
        }
        viewModel.serversLiveData.e(v(), new DnsServersObserver(this, 1));

        viewModel.statusLiveData.e(v(), new DnsServersObserver(this, 2));

        viewModel.progressLiveData.e(v(), new ProgressBarObserver((ProgressBar) binding.progressBar, 1));

        viewModel.progressStateLiveData.e(v(), new ProgressBarObserver((ProgressBar) binding.progressBar, 2));

        viewModel.resultLiveData.e(v(), new DnsServersObserver(this, 3));

        viewModel.testStateLiveData.e(v(), new DnsServersObserver(this, 4));

        mainActivity.connectionLiveData.e(U(), new DnsServersObserver(this, 0));

        // load the stored server list in the background and publish it on the main thread
        DnsServersViewModel model = viewModel;
        DnsRepository repository = model.repository;
        DnsStorage storage = repository.storage;
        a_2 source;
        // Any exception from reading or parsing the stored list falls back to an empty list, so
        // the chain still publishes a value.
        try {
            List list = JsonUtils.parseList(((SharedPreferences) storage.preferences).getString("dns_list", ""));
            Objects.requireNonNull(list, "item is null");
            source = new a_2(list, 1);
        } catch (Exception exception) {
            List list = Collections.emptyList();
            Objects.requireNonNull(list, "item is null");
            source = new a_2(list, 1);
        }
        DnsMapper firstMapper = new DnsMapper(repository, 2);
        // The two mappers are applied in order, 2 and then 3, each on the previous output.
        ge.e_2 firstMapped = new ge.e_2(source, firstMapper, 0);
        DnsMapper secondMapper = new DnsMapper(repository, 3);
        ge.g_2 backgroundSource = new ge.e_2(firstMapped, secondMapper, 0).d(ne.e_2.c);
        q_2 mainScheduler = ud.c_2.a();
        r_2 mainSource = new ge.g_2(backgroundSource, mainScheduler, 0);
        MutableLiveData serversLiveData = model.serversLiveData;
        LiveDataConsumer onSuccess = new LiveDataConsumer(serversLiveData, 4);
        // Errors go to the view model instead of serversLiveData, which then keeps its prior
        // value.
        DnsServerAction onError = new DnsServerAction(model, 5);
        be.e_2 observer = new be.e_2(onSuccess, 0, onError);
        mainSource.b(observer);
        // The subscription is registered with the view model's disposables, not with the view's
        // lifecycle.
        model.disposables.a(observer);
    }

    @Override
    public final void d() {
        activity.logEvent("dns_servers", "refresh_manual");
        runDnsTest();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu) {
        testMenuItem = menu.findItem(R.id.test_action);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.test_action) {
            runDnsTest();
        }
        return false;
    }

    /**
     * A test starts only when connected and not already TESTING. A repeated request during a test
     * is ignored without feedback.
     */
    public final void runDnsTest() {
        if (activity.isConnected) {
            if (viewModel.testStateLiveData.d() != TestState.TESTING) {
                DnsServersViewModel model = viewModel;
                ge.g_2 backgroundSource = model.repository.testServers().d(ne.e_2.c);
                q_2 mainScheduler = ud.c_2.a();
                ge.g_2 mainSource = new ge.g_2(backgroundSource, mainScheduler, 0);
                DnsServerAction onSubscribe = new DnsServerAction(model, 0);
                // onSubscribe wraps the chain so the view model is notified when the test is
                // subscribed, before any result arrives.
                r_2 testSource = new ge.c_2(mainSource, onSubscribe, 0);
                DnsServerAction onSuccess = new DnsServerAction(model, 1);
                DnsServerAction onError = new DnsServerAction(model, 2);
                be.e_2 observer = new be.e_2(onSuccess, 0, onError);
                testSource.b(observer);
                model.disposables.a(observer);
            }
        } else {
            ((SwipeRefreshLayout) binding.swipeRefreshLayout).setRefreshing(false);
            ToastUtils.show(W(), R.string.disconnected);
        }
    }

    static {
        initialIndex = 0;
    }
}
