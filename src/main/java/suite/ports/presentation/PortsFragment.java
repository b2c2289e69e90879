/*
 * Shows a paged list of ports in a RecyclerView backed by a PortsViewModel. onCreate turns on the
 * host MainActivity's loading indicator. onCreateView builds a FragmentPortsBinding from the
 * inflated layout. onViewCreated wires the menu provider, the adapter with this fragment as its
 * PortListener, a paging scroll listener and two PortsObserver instances: one on the view model's
 * ports and one on the activity's sharedState.
 */
package suite.ports.presentation;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b3.f_2;

import base.BaseFragment;

import com.seltalix.wifiheart.R;

import databinding.FragmentPortsBinding;

import java.util.List;

import ports.PortListener;
import ports.PortsAdapter;
import ports.PortsMenuProvider;
import ports.PortsObserver;
import ports.PortsViewModel;

import scroll.PagingScrollListener;

import suite.core.presentation.activities.MainActivity;

public class PortsFragment extends BaseFragment implements PortListener {
    public static final int DEFAULT_INDEX = 0;
    public PortsAdapter adapter;
    public List items;
    public MainActivity activity;
    public FragmentPortsBinding binding;
    public boolean initialized;
    public PortsViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes a MainActivity host; any other host throws ClassCastException here.
        activity = (MainActivity) getActivity();
        activity.setLoadingVisible(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_ports, container, false);

        int id = R.id.adViewWrapper;
        // The required views are checked in order and id always holds the last one tried, so the
        // exception below names the first view whose result was null.
        FrameLayout adViewWrapper = (FrameLayout) f_2.f(contentView, id);
        if (adViewWrapper != null) {
            id = R.id.ports_recycler_view;
            RecyclerView portsRecyclerView = (RecyclerView) f_2.f(contentView, id);
            if (portsRecyclerView != null) {
                binding = new FragmentPortsBinding((ConstraintLayout) contentView, adViewWrapper, portsRecyclerView, 18, 0);
                return (ConstraintLayout) binding.root;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
                contentView.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Passing the view lifecycle owner removes the menu items when the view is destroyed, so
        // recreating the view does not add them twice.
        requireActivity().addMenuProvider(new PortsMenuProvider(this), getViewLifecycleOwner());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);

        adapter = new PortsAdapter();
        adapter.listener = this;
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        ((RecyclerView) binding.recyclerView).addOnScrollListener(new PagingScrollListener(this, layoutManager, 1));
        Application application = requireActivity().getApplication();
        ViewModelProvider.AndroidViewModelFactory androidViewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        // The view model is scoped to the fragment rather than its view, so the same
        // PortsViewModel survives view recreation and configuration changes.
        viewModel = (PortsViewModel) new ViewModelProvider(this, androidViewModelFactory).get(PortsViewModel.class);

        viewModel.ports.observe(getViewLifecycleOwner(), new PortsObserver(this, 1));
        // The flag is already true before either observer can receive a value, because LiveData
        // does not deliver until the view lifecycle has started, which is after onViewCreated.
        initialized = true;
        activity.sharedState.observe(getViewLifecycleOwner(), new PortsObserver(this, 0));
    }

}
