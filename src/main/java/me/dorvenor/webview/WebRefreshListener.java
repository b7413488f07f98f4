/*
 * Reloads the owning fragment's WebView through WebViewFragment.reload when the user pulls to
 * refresh.
 */
package me.dorvenor.webview;

import android.support.v4.widget.SwipeRefreshLayout;

class WebRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final WebViewFragment owner;

    WebRefreshListener(WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.reload();
    }
}
