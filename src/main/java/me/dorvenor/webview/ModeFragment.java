/*
 * Fragment that sets the host's action bar state each time it becomes visible.
 */
package me.dorvenor.webview;

import android.support.v7.app.ActionBar;

public class ModeFragment extends BaseFragment {

    public boolean hideMode = true;

    @Override
    protected void onVisible() {
        super.onVisible();
        switchMode(getHostActivity().getSupportActionBar());
    }

    protected void switchMode(ActionBar actionBar) {
        // When hideMode is true the bar is shown, and when it is false the bar is hidden; the
        // actionBar argument is never read.
        if (!hideMode) {
            hide();
        } else {
            show();
        }
    }

    public void hide() {
        getHostActivity().hideActionBar();
    }

    public void show() {
        getHostActivity().showActionBar();
    }

}
