package helpers;

import android.webkit.WebChromeClient;

/** Chrome client of the router page's WebView. */
public final class ProgressChromeClient extends WebChromeClient {
}
