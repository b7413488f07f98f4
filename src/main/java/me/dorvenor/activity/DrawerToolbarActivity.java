/*
 * Manages the toolbar, the drawer and the action bar's slide in and out. After each page switch,
 * onPageSwitched unlocks the drawer or hides home-as-up at one page or fewer, and locks the drawer
 * or shows home-as-up when more pages are stacked. It uses the drawer only when both drawerLayout
 * and drawerToggle are set. setSupportActionBar routes the toolbar through setToolbar, which
 * stores it and colours it with primaryColor. showActionBar and hideActionBar slide the bar
 * through ActionBarSlideInterpolator, or fall back to the ActionBar's own show and hide when no
 * bar view is found.
 */
package me.dorvenor.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.WindowDecorActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

import me.dorvenor.webview.Page;
import me.dorvenor.util.ViewUtils;

public abstract class DrawerToolbarActivity extends PageStackActivity {
    /**
     * Set only through setToolbar. resetNavigationIcon dereferences it, so lockDrawer needs a
     * toolbar set first.
     */
    Toolbar toolbar;
    /**
     * Read from the theme only after super.onCreate returns, so a toolbar set before then gets 0,
     * a fully transparent colour.
     */
    int primaryColor;
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;

    /**
     * Put back on the toolbar by resetNavigationIcon each time the drawer is locked.
     */
    Drawable navigationIcon;
    CharSequence navigationDescription;

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.setBackgroundColor(primaryColor);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        primaryColor = ViewUtils.getColorPrimary(this);
    }

    @Override protected void onPageSwitched(Page oldPage, Page newPage) {
        super.onPageSwitched(oldPage, newPage);
        // The drawer path needs both the layout and the toggle; if either is null, the action
        // bar's home-as-up flag is used instead.
        boolean isDrawerToggle = !(drawerLayout == null || drawerToggle == null);

        // Zero or one page is treated as the root state; any deeper stack switches to up
        // navigation with the drawer locked closed.
        if (getPageCount() <= 1) {
            if (isDrawerToggle) {
                unlockDrawer();
            } else {
                ActionBar actionBar = getSupportActionBar();
                applyActionBarToggle(actionBar, false);
            }
        } else {
            if (isDrawerToggle) {
                lockDrawer();
            } else {
                ActionBar actionBar = getSupportActionBar();
                applyActionBarToggle(actionBar, true);
            }
        }
    }

    public static final void applyActionBarToggle(ActionBar actionBar, boolean show) {
        // Accepts null so callers can pass getSupportActionBar() directly, which returns null when
        // there is no action bar.
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    public void unlockDrawer() {
        // unlockDrawer and lockDrawer both need drawerToggle and drawerLayout to be non-null;
        // onPageSwitched checks this before calling them.
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
    }

    public void lockDrawer() {
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        // Locking also restores the stored navigation icon and description, which would otherwise
        // stay as the toggle left them.
        resetNavigationIcon();
    }

    /**
     * Acts only when isShowing() differs from the requested state. Without a bar view the change is
     * immediate through show() or hide(). Otherwise a 300 ms 0-to-1 animator drives
     * ActionBarSlideInterpolator, whose side effects move the views. The bar height is taken
     * before the animation starts and is 0 if the view has not been laid out.
     */
    private void animateActionBarSlide(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        // The show and hide branches each act only when the bar is in the opposite state, so
        // repeated calls start no second animation.
        if (actionBar != null && ((show && !actionBar.isShowing()) || (!show && actionBar.isShowing()))) {
            View actionBarView = getActionBarView();
            if (actionBarView == null) {
                if (show) actionBar.show();
                else actionBar.hide();
            } else {
                int barHeight = actionBarView.getHeight();
                View contentView = getRootContentView();
                // With two floats this resolves to the inherited ValueAnimator.ofFloat, giving an
                // animator with no target, so the interpolator's side effects are its only visible
                // result.
                Animator slide = ObjectAnimator.ofFloat(0F, 1F);
                Interpolator interpolator = new ActionBarSlideInterpolator(this, show,
                        actionBarView, contentView, barHeight);
                slide.setInterpolator(interpolator);
                slide.setDuration(300L);
                slide.start();
            }
        }
    }

    public void hideActionBar() {
        animateActionBarSlide(false);
    }

    public void showActionBar() {
        animateActionBarSlide(true);
    }

    public View getActionBarView() {
        // Uses the toolbar when the support action bar is toolbar-backed (any bar but the window
        // decor's); otherwise looks up the platform's action bar container by resource name.
        ActionBar actionBar = getSupportActionBar();
        return actionBar != null && !(actionBar instanceof WindowDecorActionBar)
                ? getToolbar() : getActionBarContainer();
    }

    private View getActionBarContainer() {
        View decorView = getWindow().getDecorView();
        // Finds the framework's action_bar_container id by name at runtime; getIdentifier returns
        // 0 when no such id exists.
        int containerId = getResources().getIdentifier("action_bar_container", "id", "android");
        return decorView.findViewById(containerId);
    }

    public View getRootContentView() {
        View contentView = findViewById(android.R.id.content);
        // getRootView climbs to the top of the window's hierarchy, so the slide scrolls the whole
        // tree that holds the content.
        return contentView == null ? null : contentView.getRootView();
    }

    public void resetNavigationIcon() {
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationContentDescription(navigationDescription);
    }

    @Override public void setSupportActionBar(Toolbar toolbar) {
        // The support library registers the toolbar first; BarInsetActivity.setContentView relies
        // on the toolbar field being stored by the following setToolbar call.
        super.setSupportActionBar(toolbar);
        setToolbar(toolbar);
    }
}
