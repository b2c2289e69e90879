/*
 * Hides the activity's loading indicator for the in-app browser's WebView when a load finishes or
 * hits an error.
 */
package web;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import suite.core.presentation.WebViewFragment;

/** Web view clients; 1: the in-app browser, which hides the loading view once a page ends or fails. */
public class WebClient extends WebViewClient {
    public final WebViewFragment fragment;
    public final int index;

    public WebClient(WebViewFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.activity.setLoadingVisible(false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This fires for any failed request, main frame or not, and onPageFinished still follows,
        // so the indicator is hidden either way.
        fragment.activity.setLoadingVisible(false);
    }
}
