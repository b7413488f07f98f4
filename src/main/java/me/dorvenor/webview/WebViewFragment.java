/*
 * Page whose content is a WebView in a frame with a progress label drawn over it, all wrapped in a
 * pull-to-refresh layout. Helper objects route WebView events back here: PageClient calls the
 * onLoadResource, shouldOverrideUrlLoading and onPageLoaded hooks, ProgressChromeClient updates
 * the label and spinner, and WebRefreshListener calls reload. The views exist only after
 * onCreateContentView, so loadUrl and reload must not be called before it. The last URL passed to
 * loadUrl becomes the page title whenever the fragment turns visible.
 */
package me.dorvenor.webview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.dorvenor.common.base.util.StringUtils;

public class WebViewFragment extends Page {

    public WebView webView;
    protected SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new WebRefreshListener(this);
    protected TextView progressText;
    private String url;
    private WebViewClient pageClient = new PageClient(this);
    private WebChromeClient chromeClient = new ProgressChromeClient(this);

    private void setupWebView() {
        webView.requestFocus();
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript and DOM storage are enabled. The wide viewport and overview mode fit pages to
        // the screen width, and the built-in zoom controls are off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Removes any JavaScript interface registered under this name.
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
    }

    private void setupProgressText() {
        // The label fills the whole frame, so horizontal centering with the default top gravity
        // puts the percentage at the top centre.
        progressText.setGravity(Gravity.CENTER_HORIZONTAL);
        Resources res = getResources();
        float density = res.getDisplayMetrics().density;
        int padding = (int) (10 * density);
        float dx = 1.5f * density;
        progressText.setPadding(padding, padding, padding, padding);
        // At density 2.0 this gives 20px padding and a 3px shadow radius and offset; text size 15
        // is in sp.
        progressText.setShadowLayer(dx, dx, dx, 0x66000000);
        progressText.setTextColor(0xffeeeeee);
        progressText.setTextSize(15);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        webView = new WebView(context);
        // Lets page content draw into the WebView's padding area.
        webView.setClipToPadding(false);
        FrameLayout frameLayout = new FrameLayout(context);
        // progressText is added after the WebView, so it draws on top of it.
        frameLayout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressText = new TextView(context);
        frameLayout.addView(progressText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // WebRefreshLayout holds this fragment so it can check the WebView's scroll position
        // before it intercepts a pull.
        refreshLayout = new WebRefreshLayout(this, context);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.addView(frameLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupWebView();
        setupProgressText();
        return refreshLayout;
    }

    public void onLoadResource(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation loads in this same WebView and is reported as handled, so followed
        // links never leave it.
        webView.loadUrl(url);
        return true;
    }

    public void onProgress(WebView view, int newProgress) {
    }

    public void onPageLoaded(WebView view, String url) {
    }

    public void loadUrl(String url) {
        if (url != null) {
            if (!StringUtils.isUrl(url)) {
                url = "http://" + url;
            }
            // Only URLs passed here are stored, so links followed inside the page leave the title
            // at the last loadUrl value.
            this.url = url;
            webView.loadUrl(url);
        }
    }

    public void reload() {
        webView.reload();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Before any loadUrl call, url is null and is passed to setTitle as null.
        setTitle(url);
    }
}
