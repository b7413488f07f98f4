package me.dorvenor.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A page of the host's page stack. Its content, from onCreateContentView, is wrapped in a
 * LayoutFrameLayout, which reports the first layout through onFirstLayout.
 */
public class Page extends ModeFragment {

    boolean laidOut;
    View contentView;
    FragmentTransition transition;

    /**
     * The container handed on is the wrapping LayoutFrameLayout, so it is never null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutFrameLayout layout = new LayoutFrameLayout(this, inflater.getContext());
        contentView = onCreateContentView(inflater, layout, savedInstanceState);
        if (contentView != null) {
            layout.addView(contentView);
        }
        return layout;
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onFirstLayout(View contentView, boolean changed, int left, int top, int right, int bottom) {
    }

    public void setTitle(CharSequence title) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * May be called from any thread; the toast is shown on the UI thread.
     */
    public void showToast(String text) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ToastRunnable(activity, text));
        }
    }

    public void setTransition(FragmentTransition transition) {
        this.transition = transition;
    }

    /**
     * Returns true when the page consumed back.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean handlesActivityResult() {
        return false;
    }

    public void receiveParameters(Map parameters) {
        onData(parameters);
    }
}
