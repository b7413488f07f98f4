/*
 * Frame layout that reports the first layout pass to its Page through onFirstLayout, passing the
 * page's content view and bounds.
 */
package me.dorvenor.webview;

import android.content.Context;
import android.widget.FrameLayout;

class LayoutFrameLayout extends FrameLayout {

    final Page owner;

    LayoutFrameLayout(Page owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // notify the page only once, on the first layout pass
        if (!owner.laidOut) {
            // The flag is set before the callback, so a layout triggered from inside onFirstLayout
            // does not call it again.
            owner.laidOut = true;
            owner.onFirstLayout(owner.contentView, changed, left, top, right, bottom);
        }
    }
}
