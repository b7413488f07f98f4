/*
 * Builds the activity's view tree itself and pads it for the system bars. setContentView wraps the
 * caller's view in a white content frame inside a black root frame and stacks a new toolbar over
 * it. It then sets paddings from the heights that findSystemBarHeights measured. A status or
 * navigation inset is non-zero only when the window flags mark that bar translucent. Separately,
 * the translucentStatus and translucentNavigation fields gate what applyInsets uses. Heights are
 * measured in onCreate before the superclass runs, and onConfigurationChanged measures them again
 * and reapplies every padding.
 */
package me.dorvenor.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

import me.dorvenor.webview.Page;
import me.dorvenor.util.BundleUtils;
import me.dorvenor.util.ViewUtils;

/** An activity class that handles status bar and navigation bar padding automatically. */
public abstract class BarInsetActivity extends DrawerToolbarActivity implements Handler.Callback {

    /**
     * Raw bar heights from ViewUtils, refreshed on create and on each configuration change. The
     * inset getters pass a height on only when its bar is translucent.
     */
    public int navigationBarHeight;
    public int statusBarHeight, actionBarHeight;

    /**
     * Applied to the toolbar only when greater than 0, so 0 keeps the toolbar's default popup
     * theme.
     */
    protected int popupThemeRes;

    /**
     * Read only by applyInsets and set only through setTranslucent. They are independent of the
     * window flags that isStatusBarTranslucent and isNavigationBarTranslucent check.
     */
    protected boolean translucentStatus;
    protected boolean translucentNavigation;

    /**
     * Created in setContentView. applyInsets dereferences both, so it can run only after the first
     * setContentView.
     */
    protected ViewGroup rootLayout, contentLayout;

    @Override public void onCreate(Bundle savedInstanceState) {
        // The hook runs before anything else in creation, so a subclass can set fields such as
        // popupThemeRes or window flags there.
        onPreCreate();
        // Heights are measured before super.onCreate, so they are already set when a subclass
        // calls setContentView after its own super.onCreate.
        findSystemBarHeights();
        super.onCreate(savedInstanceState);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Page fragment = getCurrentPage();
        // A result goes to the current page only when that page claims results through
        // handlesActivityResult; otherwise the default handling runs.
        if (null != fragment && fragment.handlesActivityResult()) {
            getCurrentPage().onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        // Heights are measured again because the new configuration may change them. Paddings are
        // then recomputed, and isPortrait decides whether the navigation inset goes to the bottom
        // or to the right.
        findSystemBarHeights();
        super.onConfigurationChanged(newConfig);

        applyInsets();
        updateToolbarPadding();
        if (debugEnabled) log("onConfigurationChanged " + newConfig);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (debugEnabled) log("onRestoreInstanceState " + BundleUtils.dump(savedInstanceState));
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (debugEnabled) log("onSaveInstanceState " + BundleUtils.dump(outState));
    }

    /**
     * Hands the data that a page dispatched to the current page.
     */
    public void handleData(Map data) {
        Page page = getCurrentPage();
        // Data is dropped when no page is current.
        if (page != null) page.onData(data);
    }

    @Override protected void onPageSwitched(Page oldPage, Page newPage) {
        super.onPageSwitched(oldPage, newPage);
    }

    public void applyDefaultBarPadding(ViewGroup layout) {
        applyBarPadding(layout, true);
    }

    /**
     * withActionBar chooses the full toolbar height over the status inset alone. Example: action
     * bar 56, translucent status 24 and translucent navigation 48 give a top padding of 80 and a
     * bottom padding of 48. Turning off clipToPadding lets children draw into the padded areas.
     */
    public void applyBarPadding(ViewGroup layout, boolean withActionBar) {
        if (layout != null) {
            int navigationHeight = getNavigationBarInset();
            int barHeight = withActionBar ? getToolbarHeight() : getStatusBarInset();
            layout.setPadding(0, barHeight, 0, navigationHeight);
            layout.setClipToPadding(false);
        }
    }

    public void applyInsets() {
        // Each inset defaults to 0 and is filled in only in the cases below.
        int rightInset = 0, bottomInset = 0;
        final boolean portrait = isPortrait();

        int value = getNavigationBarInset();
        // In portrait, the navigation inset becomes bottom padding only if translucentNavigation
        // is also set. Any other orientation puts it on the right regardless of that field.
        // Example: landscape with the navigation flag on and height 48 gives right 48, bottom 0.
        if (portrait) bottomInset = translucentNavigation ? value : 0;
        else rightInset = value;

        int topInset = 0;
        // With translucentStatus set, the content starts below the whole toolbar height (action
        // bar size plus status inset). Without it, the content has no top padding and sits under
        // the toolbar that rootLayout stacks over it.
        if (translucentStatus) {
            topInset = getToolbarHeight();
        }

        // The content frame takes the top inset and the root takes the navigation insets. The
        // toolbar, a child of the root, is therefore narrowed by a right inset but not moved down.
        contentLayout.setPadding(0, topInset, 0, 0);
        rootLayout.setPadding(0, 0, rightInset, bottomInset);
    }

    public void updateToolbarPadding() {
        // The toolbar grows by the status inset and pads its top by the same amount, so its items
        // keep the action bar height below the status bar. Example: 56 + 24 gives a height of 80
        // with a top padding of 24.
        if (toolbar != null) {
            ViewGroup.LayoutParams lps = toolbar.getLayoutParams();
            int insetTop = getStatusBarInset();
            lps.height = getToolbarHeight();
            toolbar.setPadding(0, insetTop, 0, 0);
            toolbar.setLayoutParams(lps);
        }
    }

    /**
     * Hook called before the activity is created.
     */
    public void onPreCreate() { }

    public boolean isStatusBarTranslucent() {
        boolean translucent = false;
        // From Lollipop on, the status bar counts as translucent when the navigation flag or the
        // status flag is set. This matches setTranslucentStatus, which sets only the navigation
        // flag there. On KitKat the status flag is needed, and below KitKat the result is always
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isNavigationBarTranslucent())
                || (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)) {
            translucent = true;
        }
        return translucent;
    }

    public boolean isNavigationBarTranslucent() {
        boolean translucent = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                == WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) {
            translucent = true;
        }
        return translucent;
    }

    public boolean isPortrait() {
        Configuration config = getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public int getNavigationBarInset() {
        // 0 unless the window has the translucent navigation flag, so no padding is kept for an
        // opaque navigation bar.
        return isNavigationBarTranslucent() ? navigationBarHeight : 0;
    }

    public boolean setTranslucentNavigation() {
        boolean translucent = false;
        // Returns whether the flag was added; below KitKat the window is left unchanged and false
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            translucent = true;
        }
        return translucent;
    }

    public boolean setTranslucentStatus() {
        // This local shadows the field, which stays unchanged: only window flags change here,
        // while applyInsets still reads the field set by setTranslucent.
        boolean translucentStatus = false;
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            // From Lollipop on, only the navigation flag is added, and isStatusBarTranslucent then
            // reports the status bar as translucent as well.
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                translucentStatus = setTranslucentNavigation();
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                translucentStatus = true;
            }
        }
        return translucentStatus;
    }

    @Override public void setContentView(int layoutResId) {
        // Inflated with no parent so that contentLayout can become its parent. Layout attributes
        // on the inflated root are therefore not applied.
        View v = LayoutInflater.from(this).inflate(layoutResId, null, false);
        setContentView(v);
    }

    @Override public void setContentView(View child) {
        // Read before the new toolbar exists, and used as the toolbar's initial height;
        // updateToolbarPadding sets the same value again.
        int barHeight = getToolbarHeight();

        contentLayout = new FrameLayout(this);
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.addView(child);

        // Inside a FrameLayout, children added later draw on top, so the toolbar added below
        // covers the top of contentLayout.
        rootLayout = new FrameLayout(this);
        rootLayout.addView(contentLayout);
        rootLayout.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeight);

        // This local shadows the toolbar field. setSupportActionBar(toolbar) stores it in that field
        // through setToolbar, which must happen before updateToolbarPadding reads the field.
        Toolbar toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);
        rootLayout.addView(toolbar, lps);
        if (popupThemeRes > 0) toolbar.setPopupTheme(popupThemeRes);

        // Both layouts exist from this point on, so applyInsets can run. The finished tree goes to
        // the window last.
        applyInsets();
        updateToolbarPadding();
        super.setContentView(rootLayout);
    }

    public void setTranslucent(boolean status, boolean navigation) {
        // Only stores the values; paddings change the next time applyInsets runs, from
        // setContentView or a configuration change.
        translucentStatus = status;
        translucentNavigation = navigation;
    }

    private void findSystemBarHeights() {
        statusBarHeight = ViewUtils.getStatusBarHeight(this);
        actionBarHeight = ViewUtils.getActionBarSize(this);
        navigationBarHeight = ViewUtils.getNavigationBarHeight(this);
        if (debugEnabled) {
            log("findHeights=" + statusBarHeight + "->" + actionBarHeight
                    + "->" + navigationBarHeight + " Portrait=" + isPortrait());
        }
    }

    public int getToolbarHeight() {
        // Example: an action bar size of 56 with a translucent 24 status bar gives 80; with an
        // opaque status bar it gives 56.
        return actionBarHeight + getStatusBarInset();
    }

    public int getStatusBarInset() {
        return isStatusBarTranslucent() ? statusBarHeight : 0;
    }

    @Override public boolean handleMessage(Message msg) {
        // Returning false for every message makes a Handler that uses this activity as its
        // callback fall through to its own handleMessage.
        return false;
    }
}
