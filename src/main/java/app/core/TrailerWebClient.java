package app.core;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the trailer page's own navigation (the YouTube iframe and its scripts) inside the web
 * view instead of handing links to a browser.
 */
public final class TrailerWebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
