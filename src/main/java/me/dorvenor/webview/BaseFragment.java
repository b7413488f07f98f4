/*
 * Base fragment that turns lifecycle and hide/show events into onVisible and onInvisible calls. It
 * routes data and bar padding through the host when the host is a BarInsetActivity. onVisible runs
 * on view creation, on resume and on unhide, so it can run more than once per appearance;
 * onInvisible runs on stop and on hide. Debug logging takes its switch from the host when the
 * fragment attaches.
 */
package me.dorvenor.webview;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.dorvenor.activity.BarInsetActivity;
import me.dorvenor.util.Logger;

public class BaseFragment extends Fragment {

    public boolean debugEnabled;
    ViewGroup container;
    private boolean visible = false;

    public boolean isBackEnabled() {
        return false;
    }

    protected void onVisible() {
    }

    public void onInvisible() {
        this.visible = false;
    }

    /**
     * Returns null when there is no host or the host is not a BarInsetActivity; dispatchData and
     * setContainer check for this before using it.
     */
    public BarInsetActivity getHostActivity() {
        Activity activity = getActivity();
        if (activity instanceof BarInsetActivity) {
            return (BarInsetActivity) activity;
        }
        return null;
    }

    public void logDebug(String info) {
        if (debugEnabled) {
            Logger.debug("MockFragment", getClass().getSimpleName()
                    + "(" + hashCode() + ") " + info);
        }
    }

    public void reloadData() {
        // A reload is a dispatch of a null map to the host.
        dispatchData(null);
    }

    public void dispatchData(Map data) {
        if (getHostActivity() != null) {
            getHostActivity().handleData(data);
        }
    }

    public void onData(Map data) {
    }

    public void setContainer(ViewGroup container) {
        // The container is stored even without a host; bar padding is applied only when the host
        // is a BarInsetActivity.
        this.container = container;
        if (getHostActivity() != null) {
            getHostActivity().applyDefaultBarPadding(container);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BarInsetActivity) {
            // With any other kind of activity, debugEnabled keeps its previous value.
            debugEnabled = ((BarInsetActivity) activity).debugEnabled;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The visibility callback runs before the superclass handler.
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        onVisible();
        super.onResume();
    }


    @Override
    public void onStop() {
        onInvisible();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onVisible();
    }
}
