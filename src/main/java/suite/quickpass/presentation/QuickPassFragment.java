/*
 * Shows a list of networks from a QuickPassViewModel. Scan and add buttons appear in both the list
 * layout and an empty-state layout, and dialogs show a network's details, its removal and its
 * actions. The permission launcher is registered in the constructor, and onCreate picks up the
 * MainActivity and a NetworkHelper. onCreateView checks every required view, builds the binding
 * and sets up the adapter over the networks list, and onViewCreated attaches three
 * QuickPassObserver instances. The show methods open dialogs whose listeners call back into this
 * fragment or into the view model.
 */
package suite.quickpass.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import actions.NetworkActionCallback;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.AppListClickListener;

import b3.f_2;

import base.BaseFragment;

import bindings.FragmentQuickpassBinding;

import com.seltalix.quickpass.application.NetworkModel;
import com.seltalix.wifiheart.R;
import com.google.android.material.button.MaterialButton;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AlertDialog;

import helpers.NetworkHelper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import networklist.ActionBottomDialog;
import networklist.NetworkDialog;
import networklist.NetworkDialogClickListener;
import networklist.NetworkItemListener;
import networklist.NetworksAdapter;
import networklist.QuickPassClickListener;
import networklist.QuickPassObserver;
import networklist.QuickPassViewModel;
import networklist.ViewModelCallback;

import suite.core.presentation.activities.MainActivity;

import q4.SecurityType;

public class QuickPassFragment extends BaseFragment implements NetworkItemListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Launcher for a single runtime permission request, whose result goes to an
     * AppListClickListener bound to this fragment.
     */
    public final ActivityResultLauncher<String> permissionLauncher;
    /**
     * Created with the fragment and handed to the adapter in onCreateView, so this list lives as
     * long as the fragment rather than its view.
     */
    public ArrayList networks = new ArrayList<>();
    public NetworksAdapter adapter;
    public NetworkHelper networkHelper;
    public FragmentQuickpassBinding binding;
    public QuickPassViewModel viewModel;
    public MainActivity activity;
    public static final int DEFAULT_INDEX = 0;

    public QuickPassFragment() {
        super();
        // Registration happens at construction, well before the fragment reaches STARTED;
        // registering after that point throws.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new AppListClickListener(this, 14));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes a MainActivity host. The NetworkHelper is built once per fragment
        // instance from that activity.
        activity = (MainActivity) getActivity();
        networkHelper = new NetworkHelper(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_quickpass, container, false);

        // Each required view is checked in turn, and id is updated before every check. When a
        // result is null, the exception after the nested checks names exactly that view.
        int id = R.id.adViewWrapper;
        FrameLayout adViewWrapper = (FrameLayout) f_2.f(contentView, id);
        if (adViewWrapper != null) {
            id = R.id.add_btn;
            CardView addBtn = (CardView) f_2.f(contentView, id);
            if (addBtn != null) {
                id = R.id.add_btn_empty;
                MaterialButton addBtnEmpty = (MaterialButton) f_2.f(contentView, id);
                if (addBtnEmpty != null) {
                    id = R.id.content_layout;
                    LinearLayout contentLayout = (LinearLayout) f_2.f(contentView, id);
                    if (contentLayout != null) {
                        id = R.id.empty_layout;
                        ConstraintLayout emptyLayout = (ConstraintLayout) f_2.f(contentView,id);
                        if(emptyLayout != null){
                            id = R.id.imageButton;
                            ImageView imageButton = (ImageView) f_2.f(contentView,id);
                            if(imageButton != null){
                                id = R.id.imageButton2;
                                ImageView imageButton2 = (ImageView) f_2.f(contentView,id);
                                if(imageButton2 != null){
                                    id = R.id.networks_list;
                                    RecyclerView networksList = (RecyclerView) f_2.f(contentView,id);
                                    if(networksList != null){
                                        id = R.id.scan_btn;
                                        CardView scanBtn = (CardView) f_2.f(contentView,id);
                                        if(scanBtn != null){
                                            id = R.id.scan_btn_empty;
                                            MaterialButton scanBtnEmpty = (MaterialButton) f_2.f(contentView,id);
                                            if(scanBtnEmpty != null){
                                                id = R.id.textView12;
                                                TextView textView12 = (TextView) f_2.f(contentView,id);
                                                if(textView12 != null){
                                                    id = R.id.textView2;
                                                    TextView textView2 = (TextView) f_2.f(contentView,id);
                                                    if(textView2 != null){
                                                        id = R.id.textView26;
                                                        TextView textView26 = (TextView) f_2.f(contentView,id);
                                                        if(textView26 != null){
                                                            id = R.id.textView3;
                                                            TextView textView3 = (TextView) f_2.f(contentView,id);
                                                            if(textView3 != null){
                                                                id = R.id.textView33;
                                                                TextView textView33 = (TextView) f_2.f(contentView,id);
                                                                if(textView33 != null){
                                                                    id = R.id.textView34;
                                                                    TextView textView34 = (TextView) f_2.f(contentView,id);
                                                                    if(textView34 != null){
                                                                        // The root is cast to LinearLayout, so the layout's
                                                                        // top-level element must be one.
                                                                        LinearLayout rootLayout = (LinearLayout) contentView;
                                                                        binding = new FragmentQuickpassBinding(rootLayout, adViewWrapper, addBtn, addBtnEmpty, contentLayout, emptyLayout, networksList,
                                                                                scanBtn, scanBtnEmpty);
                                                                        // The four click listeners differ only in the
                                                                        // integer passed with this fragment: 0 for scan, 1
                                                                        // for empty-state scan, 2 for add and 3 for
                                                                        // empty-state add.
                                                                        scanBtn.setOnClickListener(new QuickPassClickListener(this,0));
                                                                        binding.scanBtnEmpty.setOnClickListener(new QuickPassClickListener(this,1));
                                                                        binding.addBtn.setOnClickListener(new QuickPassClickListener(this,2));
                                                                        binding.addBtnEmpty.setOnClickListener(new QuickPassClickListener(this,3));
                                                                        // Tells RecyclerView that adapter changes do not
                                                                        // alter its own size, so it can skip relayouting
                                                                        // itself when items change.
                                                                        binding.networksList.setHasFixedSize(true);
                                                                        adapter = new NetworksAdapter(networks);
                                                                        adapter.listener = this;
                                                                        // With stable ids, NetworksAdapter must return the
                                                                        // same getItemId for the same network across
                                                                        // updates, or item views and animations will be
                                                                        // matched to the wrong rows.
                                                                        adapter.setHasStableIds(true);
                                                                        binding.networksList.setAdapter(adapter);
                                                                        binding.networksList.setLayoutManager(new LinearLayoutManager(activity));
                                                                        return rootLayout;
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
                        }
                    }
                }

            }
        }

        // Reached only when a nested check finds null; id then holds the resource name of that
        // missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(
                contentView.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Scoped to the fragment rather than its view. The observers below use the view lifecycle,
        // so they are dropped when the view is destroyed and are added afresh in the next
        // onViewCreated without piling up.
        viewModel = new ViewModelProvider(this).get(QuickPassViewModel.class);
        // The networks, status and sharedState observers are all QuickPassObserver instances; the
        // integer 0, 1 or 2 passed with this fragment is what tells them apart.
        viewModel.networks.observe(getViewLifecycleOwner(), new QuickPassObserver(this, 0));
        viewModel.status.observe(getViewLifecycleOwner(), new QuickPassObserver(this, 1));
        activity.sharedState.observe(getViewLifecycleOwner(), new QuickPassObserver(this, 2));
    }

    @Override
    public final void onRefresh() {
        // SwipeRefreshLayout callback; it asks the view model to refresh and passes true.
        viewModel.refresh(true);
    }


    public final void showNetworkDetails(NetworkModel network) {
        NetworkDialog dialog = new NetworkDialog(activity, network, 1);
        // Results from the details dialog go to the view model through a ViewModelCallback instead
        // of coming back to this fragment.
        dialog.callback = new ViewModelCallback(viewModel, 0);
        dialog.show();
    }

    public final void showDeleteDialog(NetworkModel network) {
        // Removal only runs through this listener on the positive button. Cancel has no listener
        // and just dismisses, and so does tapping outside, since the dialog is cancelable.
        NetworkDialogClickListener listener = new NetworkDialogClickListener(this, network, 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.remove_network_msg);
        // make the dialog cancelable
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.delete, listener);
        builder.create().show();
    }


    public final void showNetworkActions(NetworkModel network) {

        // Both conditions must hold for the password prompt. For example, an unsaved network with
        // any security type other than NONE gets the prompt, while a saved network, or an open one
        // with SecurityType.NONE, goes straight to the action sheet.
        if (!network.isSavedToDB() && network.getSecurityType() != SecurityType.NONE){
            // The same listener class as in showDeleteDialog, built here with 0 instead of 1.
            NetworkDialogClickListener listener = new NetworkDialogClickListener(this, network, 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.pwd_not_saved_to_db);
            builder.setPositiveButton(R.string.enter_password, listener);
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();

        }else{
            ActionBottomDialog actionDialog = new ActionBottomDialog();
            Bundle args = new Bundle();
            // The network travels as a Parcelable argument, which the dialog's arguments bundle
            // keeps. actionListener is a plain field set directly and is not part of that bundle.
            args.putParcelable("network", network);
            actionDialog.setArguments(args);
            actionDialog.actionListener = new NetworkActionCallback(this, network, 24);
            // Shown through the activity's fragment manager under the tag "ActionBottomDialog"
            // instead of this fragment's child manager, so the dialog belongs to the activity.
            actionDialog.show(activity.getSupportFragmentManager(), "ActionBottomDialog");
        }
    }

}
