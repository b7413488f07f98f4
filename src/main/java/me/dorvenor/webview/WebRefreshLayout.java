package me.dorvenor.webview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;

class WebRefreshLayout extends SwipeRefreshLayout {

    final WebViewFragment owner;

    WebRefreshLayout(WebViewFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    // pull-to-refresh only starts while the page is scrolled to the top
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Allows 5 px of tolerance. Once the page is scrolled more than 5 px, touches go to the
        // WebView instead.
        return owner.webView.getScrollY() > 5 ? false : super.onInterceptTouchEvent(ev);
    }
}
