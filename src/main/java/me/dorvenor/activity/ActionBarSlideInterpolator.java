/*
 * Animates the action bar's slide by using each interpolation call for its side effects. The
 * animator calls getInterpolation every frame, and each call scrolls the content root by a
 * fraction of the bar height. It also changes the bar's visibility at the exact start of a show
 * and the exact end of a hide. Each call still returns the normal accelerate-decelerate value. One
 * instance serves one animation, with the bar height measured by the caller beforehand.
 */
package me.dorvenor.activity;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

class ActionBarSlideInterpolator extends AccelerateDecelerateInterpolator {

    final DrawerToolbarActivity activity;
    final boolean show;
    final View actionBarView;
    final View contentRootView;
    final int barHeight;

    ActionBarSlideInterpolator(DrawerToolbarActivity activity,
                               boolean show, View actionBarView, View contentRootView, int barHeight) {
        super();
        this.activity = activity;
        this.show = show;
        this.actionBarView = actionBarView;
        this.contentRootView = contentRootView;
        this.barHeight = barHeight;
    }

    @Override public float getInterpolation(float input) {
        float value = super.getInterpolation(input);
        // On the first frame of a show, the bar becomes visible and the root is scrolled by the
        // full bar height, which is the same offset the formula below gives at progress 1. This
        // needs the animator to pass exactly 0.
        if (input == 0f && show) {
            actionBarView.setVisibility(View.VISIBLE);
            contentRootView.scrollTo(0, barHeight);
        }

        // A show runs progress from 1 down to 0 and a hide runs it from 0 up to 1. Example with a
        // 56 px bar: a hide at value 0.5 scrolls 28 px, and a show at value 0.25 scrolls 0.75 × 56
        // = 42 px.
        float progress = show ? 1f - value : value;
        float scrollValue = progress * barHeight;
        contentRootView.scrollTo(0, (int) scrollValue);
        // On the exact last frame of a hide, the bar leaves layout through GONE and the scroll
        // returns to 0, because a GONE view no longer takes up space.
        if (input == 1d && !show) {
            actionBarView.setVisibility(View.GONE);
            contentRootView.scrollTo(0, 0);
        }

        return value;
    }
}
