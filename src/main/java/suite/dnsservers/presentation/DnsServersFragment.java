/*
 * Shows DNS servers and runs latency tests on them. onCreateView builds a DnsServersBinding,
 * failing fast when a required view is absent. onViewCreated sets up the list and observes the
 * view model's LiveData. It also parses the stored server list from SharedPreferences, maps it in
 * two DnsMapper steps on the io scheduler and delivers it on the main thread into serversLiveData.
 * The swipe gesture and the test menu item both call runDnsTest, which starts the repository's
 * test unless one is running. Each RxJava subscription is collected in the view model's
 * disposables.
 */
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
import androidx.lifecycle.ViewModelProvider;

import bindings.DnsServersBinding;

import com.seltalix.wifiheart.R;

import base.BaseFragment;

import devicelist.ProgressBarObserver;

import dns.DnsAdapter;
import dns.DnsItemListener;
import scroll.PagingScrollListener;
import dns.DnsServerAction;
import dns.DnsServersObserver;
import dns.DnsServersViewModel;

import dnstest.DnsMapper;
import dnstest.DnsRepository;
import dnstest.TestState;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import json.JsonUtils;

import observers.LiveDataConsumer;

import ping.DnsStorage;

import suite.core.presentation.activities.MainActivity;

import util.ToastUtils;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Implementing OnRefreshListener lets onCreateView register this fragment on the binding's swipe
 * layout.
 */
public class DnsServersFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int initialIndex;
    public MainActivity activity;
    public DnsAdapter adapter;
    public DnsServersViewModel viewModel;
    public DnsServersBinding binding;
    /**
     * Resolved once in onCreate from R.string.last_dns_test_template.
     */
    public String lastTestTemplate;
    /**
     * Null until onPrepareOptionsMenu runs, then replaced each time the menu is prepared.
     */
    public MenuItem testMenuItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();

        lastTestTemplate = getString(R.string.last_dns_test_template);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.fragment_dns_servers, container, false);
        // id always holds the resource ID of the view being looked up, updated before each lookup.
        // If a lookup returns null, the exception below names that view; a missing recycler view,
        // for example, reports R.id.recycler_view.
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
                                // Reached only when all six lookups returned non-null views.
                                binding = new DnsServersBinding((LinearLayout) inflate, frameLayout, findViewById, frameLayout2, recyclerView, textView, swipeRefreshLayout, 12);
                                LinearLayout constraintLayout;

                                // binding.root is the inflated LinearLayout, returned as the
                                // fragment's view.
                                constraintLayout = (LinearLayout) binding.root;

                                ((SwipeRefreshLayout) binding.swipeRefreshLayout).setOnRefreshListener(this);

                                return constraintLayout;
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the ID into its "package:type/entry" form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                inflate.getResources().getResourceName(id)));
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        inflateMenu(R.menu.dns_screen_menu);

        // Turns the activity loading indicator on; DevicesFragment turns it off in its
        // onCreateView.
        activity.setLoadingVisible(true);

        viewModel = (DnsServersViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(DnsServersViewModel.class);


        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
        adapter = new DnsAdapter();
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        adapter.listener = new DnsItemListener(this);

        ((RecyclerView) binding.recyclerView).addOnScrollListener(new PagingScrollListener(this, layoutManager, 0));

        // Only serversLiveData is created lazily here. The fields observed below have no null
        // check, so they must exist once the view model is built, or observe throws
        // NullPointerException.
        if (viewModel.serversLiveData == null) {
            viewModel.serversLiveData = new MutableLiveData();
        }
        viewModel.serversLiveData.observe(getViewLifecycleOwner(), new DnsServersObserver(this, 1));

        viewModel.statusLiveData.observe(getViewLifecycleOwner(), new DnsServersObserver(this, 2));

        viewModel.progressLiveData.observe(getViewLifecycleOwner(), new ProgressBarObserver((ProgressBar) binding.progressBar, 1));

        viewModel.progressStateLiveData.observe(getViewLifecycleOwner(), new ProgressBarObserver((ProgressBar) binding.progressBar, 2));

        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new DnsServersObserver(this, 3));

        viewModel.testStateLiveData.observe(getViewLifecycleOwner(), new DnsServersObserver(this, 4));

        // Observed with the activity as lifecycle owner, so it stays active until the activity is
        // destroyed rather than this view.
        mainActivity.connectionLiveData.observe(requireActivity(), new DnsServersObserver(this, 0));

        // load the stored server list in the background and publish it on the main thread
        DnsServersViewModel model = viewModel;
        DnsRepository repository = model.repository;
        DnsStorage storage = repository.storage;
        Single source;
        try {
            // Reading and parsing run synchronously on the calling thread; only the mapping steps
            // below move to io. Any exception thrown here falls back to an empty list, so a
            // missing or unreadable stored value yields no servers instead of an error.
            List list = JsonUtils.parseList(((SharedPreferences) storage.preferences).getString("dns_list", ""));
            // Single.just rejects null. A null parse result throws NullPointerException here, is
            // caught below and becomes an empty list.
            Objects.requireNonNull(list, "item is null");
            source = Single.just(list);
        } catch (Exception exception) {
            List list = Collections.emptyList();
            Objects.requireNonNull(list, "item is null");
            source = Single.just(list);
        }
        // Mapper code 2 runs first, then code 3 on its output. Both run on the io scheduler
        // because of the subscribeOn call.
        DnsMapper firstMapper = new DnsMapper(repository, 2);
        Single firstMapped = source.map(firstMapper);
        DnsMapper secondMapper = new DnsMapper(repository, 3);
        Single backgroundSource = firstMapped.map(secondMapper).subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        // observeOn moves delivery to the main thread, so both LiveDataConsumer and the error
        // action run there.
        Single mainSource = backgroundSource.observeOn(mainScheduler);
        MutableLiveData serversLiveData = model.serversLiveData;
        LiveDataConsumer onSuccess = new LiveDataConsumer(serversLiveData, 4);
        DnsServerAction onError = new DnsServerAction(model, 5);
        // Subscribing starts the pipeline. The returned Disposable goes into the view model's
        // disposables, not a field of this fragment.
        Disposable observer = mainSource.subscribe(onSuccess, onError);
        model.disposables.add(observer);
    }

    /**
     * Called by the swipe layout when the user pulls down. It logs the event and shares runDnsTest
     * with the menu action.
     */
    @Override
    public final void onRefresh() {
        activity.logEvent("dns_servers", "refresh_manual");
        runDnsTest();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        testMenuItem = menu.findItem(R.id.test_action);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.test_action) {
            runDnsTest();
        }
        // Returns false even for the test item, so other menu handlers still receive the
        // selection.
        return false;
    }

    public final void runDnsTest() {
        if (activity.isConnected) {
            // While testStateLiveData holds TESTING, further swipes or taps start no second test.
            if (viewModel.testStateLiveData.getValue() != TestState.TESTING) {
                DnsServersViewModel model = viewModel;
                Single backgroundSource = model.repository.testServers().subscribeOn(Schedulers.io());
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                Single mainSource = backgroundSource.observeOn(mainScheduler);
                DnsServerAction onSubscribe = new DnsServerAction(model, 0);
                // doOnSubscribe action code 0 runs when subscribe is called, before any result.
                // Success goes to code 1 and errors to code 2, both on the main thread.
                Single testSource = mainSource.doOnSubscribe(onSubscribe);
                DnsServerAction onSuccess = new DnsServerAction(model, 1);
                DnsServerAction onError = new DnsServerAction(model, 2);
                Disposable observer = testSource.subscribe(onSuccess, onError);
                model.disposables.add(observer);
            }
        } else {
            ((SwipeRefreshLayout) binding.swipeRefreshLayout).setRefreshing(false);
            // When disconnected, the spinner the swipe started is cleared and a toast explains why
            // no test ran.
            ToastUtils.show(requireContext(), R.string.disconnected);
        }
    }

    static {
        // Assigns the static final field its only value, 0.
        initialIndex = 0;
    }
}
