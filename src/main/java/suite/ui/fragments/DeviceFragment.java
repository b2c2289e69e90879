/*
 * Shows one host's details (name, IP, MAC, vendor and a type-specific icon) above a tabbed pager
 * built for that host. onCreate takes the host from the fragment arguments, onCreateView binds the
 * views and pager, and onViewCreated fills the views and observes the activity's hosts data while
 * the view lives. The tabs follow the pager through a TabLayoutMediator, and swiping between pages
 * is turned off.
 */
package suite.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.netui.NetUiTextView;
import com.seltalix.wifiheart.R;
import com.google.android.material.tabs.TabLayout;

import actions.ActionClickListener;

import helpers.HostPagerAdapter;
import helpers.DeviceFragmentArgs;

import jg.WidgetsStateObserver;

import hosts.HostType;

import base.BaseFragment;

import suite.core.presentation.activities.MainActivity;

import com.google.android.material.tabs.TabLayoutMediator;

import listeners.AppListClickListener;

public class DeviceFragment extends BaseFragment {

	public static final int defaultValue = 0;

	public NetUiTextView deviceNameView;
	public NetUiTextView deviceIpView;
	public NetUiTextView deviceMacView;
	public NetUiTextView deviceVendorView;
	public ImageView deviceIconView;
	public FrameLayout adContainer;
	
	/**
	 * Set once in onCreate; both onCreateView and onViewCreated read it, so it must be present
	 * before any view is built.
	 */
	public HostModel host;
	public MainActivity mainActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity)requireActivity();
		// requireArguments throws IllegalStateException if the fragment was created without
		// arguments.
		host = DeviceFragmentArgs.fromBundle(requireArguments()).getHost();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);        
        deviceNameView = view.findViewById(R.id.device_name);
        deviceIpView = view.findViewById(R.id.device_ip);
        deviceMacView = view.findViewById(R.id.device_mac);
        deviceVendorView = view.findViewById(R.id.device_vendor);
        deviceIconView = view.findViewById(R.id.device_icon);

        ViewPager2 pager = view.findViewById(R.id.viewPager);
        // With user input off, the pager changes pages only through the tabs or through code.
        pager.setUserInputEnabled(false);
        TabLayout tabs = view.findViewById(R.id.tabLayout);
        tabs.setSmoothScrollingEnabled(false);
		// The same adapter instance is also given to the tab configuration listener passed to the
		// mediator.
		final HostPagerAdapter pagerAdapter = new HostPagerAdapter(requireActivity(), host);
        pager.setAdapter(pagerAdapter);
        // Attach the tabs to the pager
        final TabLayoutMediator mediator = new TabLayoutMediator(tabs, pager, new AppListClickListener(pagerAdapter, 16));
        // Attaching twice is rejected, so each mediator is wired to one pager only once.
        // Marked attached before the callbacks are registered and the tabs are populated.
        // Moves the tab strip to the pager's current item once the tabs exist.
        mediator.attach();
        adContainer = view.findViewById(R.id.ad_view_wrapper);
        return view;
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The observer is bound to the view's lifecycle owner, so it stops with each view instead
		// of outliving it while the fragment stays alive.
		mainActivity.hostsData.observe(getViewLifecycleOwner(), new WidgetsStateObserver(this, 4));
		mainActivity.setLoadingVisible(Boolean.FALSE);
		deviceNameView.setText(host.getHostName());
        deviceIpView.setText(host.getIp());
        if(host.getMac() != null) {
			// On API 30 and later, the local device's MAC shows as N/A even when one is stored,
			// with a warning whose action is handled by ActionClickListener; other hosts, and
			// every host on older releases, show the stored MAC.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && host.getHostType() == HostType.LOCAL) {
				deviceMacView.setText(R.string.na);
				deviceMacView.setWarningState(R.string.why_mac_na, R.string.restrictions, R.string.read_more, new ActionClickListener(this, 6));
			} else {
				deviceMacView.setText(host.getMac());
				// Only a real MAC is offered to the context menu, never the N/A or unavailable
				// text.
				deviceMacView.setForContextMenu(true);
			}

        }else {
            deviceMacView.setText(R.string.unavailable);
        }
        if(host.getVendor() != null){
            deviceVendorView.setText(host.getVendor());

        } else {
            deviceVendorView.setText(R.string.unavailable);

        }
		// LOCAL gets the own-device icon, AP gets the access-point config icon, and any other type
		// gets the generic device icon.
		deviceIconView.setImageResource(host.getHostType() == HostType.LOCAL ? R.drawable.ic_mydevice :
				(host.getHostType() == HostType.AP ? R.drawable.ap_config_icon :R.drawable.ic_devices));
	}
}
