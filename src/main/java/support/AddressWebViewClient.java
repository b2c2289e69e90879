/*
 * Drives the router page's WebView for APConfigFragment. A load that finishes without a main-frame
 * error marks the page loaded, stops both spinners and swaps the not-reached view for the WebView.
 * A main-frame error makes the fragment show its error instead. The failed flag carries that error
 * to onPageFinished, which WebView still calls after a failed load.
 */
package support;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import suite.ui.fragments.APConfigFragment;

/** Web client of the app's WebViews; 2: the router page. */
public final class AddressWebViewClient extends WebViewClient {
    public final Object target;
    public final int type;

    /**
     * Reset when each load starts, so an error from a previous load never blocks a later success.
     */
    public boolean failed;

    public AddressWebViewClient(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        failed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        APConfigFragment fragment = (APConfigFragment) target;
        if (failed) {
            return;
        }
        fragment.pageLoaded = true;
        fragment.swipeRefresh.setRefreshing(false);
        fragment.mainActivity.setLoadingVisible(false);
        fragment.notReachedView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed images, scripts and other subresources are ignored, so one broken asset does not
        // hide a page that loaded.
        if (request.isForMainFrame()) {
            failed = true;
            ((APConfigFragment) target).showError();
        }
    }
}
