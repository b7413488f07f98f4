/*
 * Forwards WebView resource loads, navigation decisions and page-finished events to the owning
 * WebViewFragment; its shouldOverrideUrlLoading result goes back to the WebView unchanged.
 */
package me.dorvenor.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageClient extends WebViewClient {

    final WebViewFragment owner;

    PageClient(WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        owner.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return owner.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.onPageLoaded(view, url);
    }
}
