/*
 * Mirrors page load progress into the owning fragment. Every value goes to onProgress. Below 95
 * the percentage appears on the progress text, for example "40%"; at 95 or above the
 * pull-to-refresh spinner stops and the text is hidden.
 */
package me.dorvenor.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final WebViewFragment owner;

    ProgressChromeClient(WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        owner.onProgress(view, newProgress);
        if (newProgress >= 95) {
            owner.refreshLayout.setRefreshing(false);
            if (owner.progressText.isShown()) {
                owner.progressText.setVisibility(View.GONE);
            }
        } else {
            owner.progressText.setText(newProgress + "%");
            if (!owner.progressText.isShown()) {
                owner.progressText.setVisibility(View.VISIBLE);
            }
        }
    }
}
