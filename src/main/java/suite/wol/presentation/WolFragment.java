/*
 * Inflates a screen with a RecyclerView list, an empty-state layout and two add buttons, binds
 * them, and attaches a WolDeviceAdapter built with the host MainActivity. The lifecycle calls
 * depend on their order: onCreate stores the activity, onCreateView needs it for the adapter, and
 * onViewCreated needs the adapter to attach its item listener. onViewCreated then gets a
 * fragment-scoped WolViewModel. It observes the model's devices, status and events, plus the
 * activity's sharedState, each through a WolStateObserver with a distinct code.
 */
package suite.wol.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b3.f_2;
import androidx.lifecycle.ViewModelProvider;

import com.seltalix.wifiheart.R;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import base.BaseFragment;

import qc.ScreenBinding;

import qh.WolDeviceAdapter;
import qh.WolStateObserver;
import qh.WolClickListener;
import qh.WolViewModel;

import tg.WolItemListener;

import suite.core.presentation.activities.MainActivity;

public class WolFragment extends BaseFragment {

    public List items;
    public ScreenBinding binding;
    public WolDeviceAdapter adapter;
    public WolViewModel viewModel;
    public static final int DEFAULT_CODE = 0;
    /**
     * Cast from getActivity in onCreate; the cast throws ClassCastException if the host is not a
     * MainActivity.
     */
    public MainActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    /**
     * Checks eleven children in a fixed order and sets missingId before each check, so the
     * exception names the first absent view. For example, if everything up to textView12 is found
     * but textView26 returns null, missingId holds the textView26 id when the chain stops.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_wol, container, false);
        // Holds the id currently looked up so a missing view can be reported
        int missingId = R.id.adViewWrapper;
        FrameLayout adViewWrapper = (FrameLayout) f_2.f(view, R.id.adViewWrapper);
        if (adViewWrapper != null) {
            missingId = R.id.add_btn;
            CardView addBtn = (CardView) f_2.f(view, R.id.add_btn);
            if (addBtn != null) {
                missingId = R.id.add_btn_empty;
                MaterialButton addBtnEmpty = (MaterialButton) f_2.f(view, R.id.add_btn_empty);
                if (addBtnEmpty != null) {
                    missingId = R.id.content_layout;
                    LinearLayout contentLayout = (LinearLayout) f_2.f(view, R.id.content_layout);
                    if (contentLayout != null) {
                        missingId = R.id.empty_layout;
                        ConstraintLayout emptyLayout = (ConstraintLayout) f_2.f(view, R.id.empty_layout);
                        if (emptyLayout != null) {
                            missingId = R.id.imageButton2;
                            ImageView imageButton = (ImageView) f_2.f(view, R.id.imageButton2);
                            if (imageButton != null) {
                                missingId = R.id.list_item;
                                RecyclerView list = (RecyclerView) f_2.f(view, R.id.list_item);
                                if (list != null) {
                                    missingId = R.id.textView12;
                                    TextView textView12 = (TextView) f_2.f(view, R.id.textView12);
                                    if (textView12 != null) {
                                        missingId = R.id.textView26;
                                        // textView26 and textView34 must exist for inflation to
                                        // succeed, but they are not passed into the binding.
                                        if ((TextView) f_2.f(view, R.id.textView26) != null) {
                                            missingId = R.id.textView33;
                                            TextView textView33 = (TextView) f_2.f(view, R.id.textView33);
                                            if (textView33 != null) {
                                                missingId = R.id.textView34;
                                                if ((TextView) f_2.f(view, R.id.textView34) != null) {
                                                    LinearLayout root = (LinearLayout) view;
                                                    // root fills both the binding's first slot and its
                                                    // last slot.
                                                    binding = new ScreenBinding(root, adViewWrapper, addBtn,
                                                            addBtnEmpty, contentLayout, emptyLayout, imageButton,
                                                            list, textView12, textView33, root);
                                                    // Both add buttons use WolClickListener,
                                                    // distinguished by code 0 for addBtn and 1 for
                                                    // addBtnEmpty.
                                                    addBtn.setOnClickListener(new WolClickListener(this, DEFAULT_CODE));
                                                    ((MaterialButton) binding.addBtnEmpty).setOnClickListener(new WolClickListener(this, 1));
                                                    ((RecyclerView) binding.list).setHasFixedSize(true);
                                                    ((RecyclerView) binding.list).setItemViewCacheSize(30);
                                                    // Return value is not used
                                                    root.getContext();
                                                    LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
                                                    ((RecyclerView) binding.list).setLayoutManager(layoutManager);
                                                    // Depends on activity having been set in onCreate.
                                                    adapter = new WolDeviceAdapter(activity);
                                                    ((RecyclerView) binding.list).setAdapter(adapter);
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
        // Reached only when a lookup returned null; the message carries the full resource name of
        // missingId.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
       // ViewModelProvider(this) scopes the model to this fragment, so the same instance is
       // returned across configuration changes.
       viewModel = (WolViewModel) new ViewModelProvider(this).get(WolViewModel.class);
       // Observers use the view lifecycle owner, so they stop with the view and each recreated
       // view registers fresh ones. Codes 0 to 3 mark devices, status, events and sharedState.
       viewModel.devices.observe(getViewLifecycleOwner(), new WolStateObserver(this, DEFAULT_CODE));
       viewModel.status.observe(getViewLifecycleOwner(), new WolStateObserver(this, 1));
       viewModel.events.observe(getViewLifecycleOwner(), new WolStateObserver(this, 2));
       // Relies on onCreateView having already created adapter.
       adapter.listener = new WolItemListener(this);
       activity.sharedState.observe(getViewLifecycleOwner(), new WolStateObserver(this, 3));
    }

}
