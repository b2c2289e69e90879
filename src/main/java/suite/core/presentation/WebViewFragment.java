/*
 * Shows one web page inside a WebView, either a remote URL or a bundled asset page, based on the
 * fragment arguments. onCreate reads both the URL and the asset path and caches the host
 * MainActivity. onCreateView then sets up the WebView, and onViewCreated loads it. A null url
 * selects asset mode, which is the only mode that gets the JavaScript interface and file access. A
 * remote load also turns on the activity's loading overlay.
 */
package suite.core.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.WindowDecorActionBar;

import base.BaseFragment;
import base.FragmentArgs;

import com.seltalix.wifiheart.R;

import js.JsInterface;

import suite.core.presentation.activities.MainActivity;

import web.WebClient;

public class WebViewFragment extends BaseFragment {
    public MainActivity activity;

    public String url;
    public String assetUrl;
    public WebView webView;
    public WindowDecorActionBar appCompatDelegate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) requireActivity();
        url = FragmentArgs.fromArguments(getArguments()).getUrl();
        assetUrl = "file:///android_asset"+FragmentArgs.fromArguments(getArguments()).getAssetPath();

        appCompatDelegate = (WindowDecorActionBar) activity.getSupportActionBar();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

         webView =  view.findViewById(R.id.webView);
         webView.getSettings().setJavaScriptEnabled(true);
        //if loading from asset
        if (url == null){
            //add javascript interface
            webView.addJavascriptInterface(new JsInterface(requireContext()), "WebViewJsInterface");
        }
        // File access follows the same rule as the JavaScript interface: it is on only when url is
        // null, because the asset page is loaded from a file URL.
        webView.getSettings().setAllowFileAccess(url == null);
         webView.setWebViewClient(new WebClient(this, 1));
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        //load url
        if (url != null){
            // Only remote loads show the loading overlay; asset pages load without switching the
            // activity's views.
            activity.setLoadingVisible(true);
            webView.loadUrl(url);
        }else{
            webView.loadUrl(assetUrl);
        }


    }


}
