/*
 * Shows the network gateway's web page in a WebView and reloads it on pull-to-refresh. loadAddress
 * reads the gateway from the activity's network target. It loads the page only when hasAddress is
 * set and the value is a dotted IPv4 address; otherwise showError replaces the WebView with the
 * not-reached view. A ConnectionListener is registered with NetworkTarget while the view exists,
 * and the overflow menu can pass the current URL to an external browser.
 */
package suite.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltalix.wifiheart.R;

import network.ConnectionListener;
import wifi.NetworkTarget;

import java.util.regex.Pattern;

import base.BaseFragment;

import support.AddressWebViewClient;

import suite.core.presentation.activities.MainActivity;

import helpers.ProgressChromeClient;

public class APConfigFragment extends BaseFragment  {
	

	public SwipeRefreshLayout swipeRefresh;
	public WebView webView;
	public View notReachedView;
	public MainActivity mainActivity;
	public String hostAddress;
	public boolean pageLoaded = false;
	public boolean hasAddress;
	
	/**
	 * The same instance is registered in onCreateView and removed in onDestroyView, so both calls
	 * must use this field, or the removal would miss the registered listener.
	 */
	public final ConnectionListener connectionListener = new ConnectionListener(this, 2);

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mainActivity = (MainActivity)getActivity();
    }
    
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apconfig, container, false);
        mainActivity.setLoadingVisible(true);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        webView = view.findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		notReachedView = view.findViewById(R.id.notreached);
		
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new AddressWebViewClient(this, 2));
		swipeRefresh.setOnRefreshListener(this::loadAddress);
		NetworkTarget.addListener(this.connectionListener);
        return view;
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		NetworkTarget.removeListener(this.connectionListener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This runs when the fragment itself is destroyed, and acts on the WebView from the last
		// view that was built.
		webView.stopLoading();
		webView.clearCache(true);
        webView.clearHistory();
	}
	
	@Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		inflateMenu(R.menu.ap_config_menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {

		if (item.getItemId() == R.id.open_via_browser) {
			final String url = webView.getUrl();
			if (url == null) return false;
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// When no app can handle the URL, resolveActivity returns null and the launch is
			// skipped, because startActivity would otherwise throw ActivityNotFoundException.
			if (intent.resolveActivity(mainActivity.getPackageManager()) != null) {
				startActivity(intent);
			}
		}

		// Returns false in every case, even after launching a browser, so the selection is never
		// reported as consumed.
		return false;
	}
	
	public static final int defaultValue = 0;
	public void loadAddress(){
		mainActivity.setLoadingVisible(true);
		if(hasAddress){
			// The gateway is read again on every call, so a refresh after a network change uses
			// the current address.
			hostAddress = mainActivity.networkTarget.networkInfo.gatewayAddress;
			// Only a plain IPv4 address is loaded
			if(hostAddress!=null && Pattern.compile("^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$").matcher(hostAddress).matches()) {
				this.pageLoaded = false;
				webView.loadUrl("http://" + hostAddress);
			} else{
				showError();
			}
			
		}else{
			showError();
		}
	}
	
	public void showError(){
		// The refresh spinner is stopped here as well, because a failed swipe refresh also ends in
		// this method.
		swipeRefresh.setRefreshing(false);
		mainActivity.setLoadingVisible(false);
		webView.setVisibility(View.GONE);
		notReachedView.setVisibility(View.VISIBLE);
	}

}
