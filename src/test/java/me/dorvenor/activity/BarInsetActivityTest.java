/*
 * Robolectric tests of the page-stack host, run against LauncherActivity. They cover pushing,
 * popping and back handling, how data and activity results reach the current page, the bars'
 * heights, insets and slide animation, and debug logging. Each test starts from the fully set-up
 * activity made in setUp. Most page changes are followed by idling the main looper, so queued
 * fragment work has run before anything is asserted. Two recording subclasses capture what the
 * host hands to a page and to its switch hook.
 */
package me.dorvenor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import me.dorvenor.airclip.LauncherActivity;
import me.dorvenor.webview.BaseFragment;
import me.dorvenor.webview.Page;
import me.dorvenor.webview.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class BarInsetActivityTest {

    /** A page that records what the host hands it. */
    public static class RecordingPage extends Page {
        /**
         * Value returned from onBackPressed, so a test chooses whether the page consumes back.
         */
        boolean consumeBack;
        /**
         * Set by any onData call, so a delivery of null data can be told apart from no delivery.
         */
        boolean gotData;
        Map data;
        int resultCode;

        @Override public void onData(Map data) {
            gotData = true;
            this.data = data;
        }

        @Override public boolean onBackPressed() {
            return consumeBack;
        }

        @Override public boolean handlesActivityResult() {
            // Declares the page as one that takes activity results; the result test expects the
            // code to reach it.
            return true;
        }

        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
        }
    }

    /** A host that records the pages handed to its switch hook. */
    public static class RecordingActivity extends LauncherActivity {
        Page oldPage, newPage;

        @Override protected void onPageSwitched(Page oldPage, Page newPage) {
            // Calls the host's own switch handling first, so it still runs before the pages are
            // recorded.
            super.onPageSwitched(oldPage, newPage);
            this.oldPage = oldPage;
            this.newPage = newPage;
        }
    }

    /**
     * Kept so tests can drive lifecycle steps such as pause, resume and configuration changes on
     * the same activity.
     */
    ActivityController<LauncherActivity> controller;
    LauncherActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so each test begins with
        // the launcher's first page in place.
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        // Runs the tasks due on the main looper, such as committed fragment transactions, before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pushes a fresh recording page and idles, so the returned page is attached and current.
     */
    private RecordingPage push() {
        RecordingPage page = new RecordingPage();
        activity.pushPage(page);
        idle();
        return page;
    }

    /**
     * True when the action bar shows the up arrow; the tests expect it only while a page lies
     * below the current one.
     */
    private boolean homeAsUp() {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void backGoesToThePageThenFinishes() {
        // After a single push the host still counts one page and shows no up arrow.
        RecordingPage page = push();
        assertSame(page, activity.getCurrentPage());
        assertEquals(1, activity.getPageCount());
        assertFalse(homeAsUp());

        // A page that consumes back keeps the activity open; once it declines, back finishes the
        // activity.
        page.consumeBack = true;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        page.consumeBack = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushHandsTheHookTheOldPageThenTheNew() {
        // A separate recording host is built, because the shared activity is a plain
        // LauncherActivity whose hook cannot be observed.
        RecordingActivity host = Robolectric.setupActivity(RecordingActivity.class);
        Page first = host.getCurrentPage();
        RecordingPage page = new RecordingPage();
        host.pushPage(page);
        idle();
        assertSame(first, host.oldPage);
        assertSame(page, host.newPage);
    }

    @Test
    public void popRevealsThePageBelowWithParameters() {
        RecordingPage below = push();
        RecordingPage top = new RecordingPage();
        // Builds a two-page stack by hand: adds the fragment to the container, appends it to the
        // private pageStack, marks it current in PageStackActivity, then runs the switch hook,
        // after which the up arrow shows.
        activity.getFragmentManager().beginTransaction().add(activity.getContainerId(), top).commit();
        idle();
        ReflectionHelpers.<LinkedList>getField(activity, "pageStack").add(top);
        ReflectionHelpers.setField(PageStackActivity.class, activity, "currentPage", top);
        activity.onPageSwitched(below, top);
        assertTrue(homeAsUp());

        // Popping with two pages removes the top fragment and hides the up arrow. The page below
        // gets the same map instance through onData.
        Map parameters = Collections.singletonMap("key", "value");
        activity.popPageOrExit(parameters);
        idle();
        assertSame(below, activity.getCurrentPage());
        assertSame(parameters, below.data);
        assertFalse(top.isAdded());
        assertFalse(homeAsUp());
        assertFalse(activity.isFinishing());

        // With one page left, the same call finishes the activity instead of popping.
        activity.popPageOrExit(parameters);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityResultGoesToAPageThatHandlesIt() {
        RecordingPage page = push();
        // Result code 7 reaches the current page, which declares that it handles activity results.
        shadowOf(activity).callOnActivityResult(1, 7, new Intent());
        assertEquals(7, page.resultCode);
    }

    @Test
    public void dataReachesTheCurrentPage() {
        RecordingPage page = push();
        Map data = Collections.singletonMap("key", "value");
        // dispatchData on a page reaches its own onData with the same map instance.
        page.dispatchData(data);
        assertSame(data, page.data);

        // reloadData delivers the data again, but as null; gotData shows that the call still
        // happened.
        page.reloadData();
        assertTrue(page.gotData);
        assertNull(page.data);

        // On another kind of host there is nobody to hand the data to.
        BaseFragment plain = new BaseFragment();
        Activity other = Robolectric.setupActivity(Activity.class);
        other.getFragmentManager().beginTransaction().add(plain, "plain").commitNow();
        // The test passes as long as this call returns without throwing.
        plain.dispatchData(data);
    }

    @Test
    public void webPageTakesTheLoadedUrlAsTitle() {
        WebViewFragment page = new WebViewFragment();
        activity.pushPage(page);
        idle();
        page.loadUrl("example.com");
        controller.pause().resume();
        assertEquals("http://example.com", String.valueOf(activity.getToolbar().getTitle()));
    }

    @Test
    public void configurationChangeRereadsBarsAndReappliesInsets() {
        // Saves the portrait action bar height, so the check can confirm that landscape yields a
        // different one.
        int portraitBar = activity.actionBarHeight;
        // The status bar height and the content padding are zeroed first, so non-zero values
        // afterwards prove the change re-read and reapplied them.
        activity.statusBarHeight = 0;
        activity.contentLayout.setPadding(0, 0, 0, 0);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        // The same instance survives, so the activity handles the change itself instead of being
        // recreated.
        assertSame(activity, controller.get());
        assertFalse(activity.isPortrait());
        assertNotEquals(0, activity.statusBarHeight);
        assertNotEquals(portraitBar, activity.actionBarHeight);
        // Content top padding and toolbar height both equal the sum of the two bar heights. The
        // toolbar's own top padding is the status bar height, which keeps its content below the
        // status bar.
        int toolbarHeight = activity.actionBarHeight + activity.statusBarHeight;
        assertEquals(toolbarHeight, activity.contentLayout.getPaddingTop());
        assertEquals(toolbarHeight, activity.getToolbar().getLayoutParams().height);
        assertEquals(activity.statusBarHeight, activity.getToolbar().getPaddingTop());
    }

    @Test
    public void actionBarSlidesOutAndBack() {
        View toolbar = activity.getToolbar();
        activity.hideActionBar();
        // Advancing the main looper by 400 ms lets the slide finish: the toolbar ends GONE and the
        // root content is scrolled back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, toolbar.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(0, activity.getRootContentView().getScrollY());

        activity.showActionBar();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(0, activity.getRootContentView().getScrollY());
    }

    @Test
    public void pageWithoutHideModeHidesTheActionBarWhenShown() {
        RecordingPage page = new RecordingPage();
        // With hideMode false, the host hides the action bar once the page is shown and the
        // animation time has passed.
        page.hideMode = false;
        activity.pushPage(page);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void insetsFollowTranslucency() {
        int status = activity.statusBarHeight, bar = activity.actionBarHeight;
        FrameLayout layout = new FrameLayout(activity);
        // With false, applyBarPadding adds only the status bar height; applyDefaultBarPadding adds
        // the action bar and status bar together.
        activity.applyBarPadding(layout, false);
        assertEquals(status, layout.getPaddingTop());
        activity.applyDefaultBarPadding(layout);
        assertEquals(bar + status, layout.getPaddingTop());

        // Without translucent bars, the content gets no top padding.
        activity.setTranslucent(false, false);
        activity.applyInsets();
        assertEquals(0, activity.contentLayout.getPaddingTop());

        // With the navigation flag also cleared, the status bar counts as not translucent, and the
        // toolbar height is the action bar height alone.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        assertFalse(activity.isStatusBarTranslucent());
        assertEquals(bar, activity.getToolbarHeight());
        // After translucency is turned back on and reapplied, the content top padding equals the
        // action bar height only.
        activity.setTranslucent(true, true);
        activity.applyInsets();
        assertEquals(bar, activity.contentLayout.getPaddingTop());
    }

    private static List<ShadowLog.LogItem> logs(String tag) {
        return ShadowLog.getLogsForTag(tag);
    }

    @Test
    public void debugLogGoesOutInChunksAndDumpsState() {
        // Clears earlier entries, so indexes into the tag's log start at this test.
        ShadowLog.clear();
        StringBuilder message = new StringBuilder();
        // A 5000-character message goes out at most 2048 characters per entry: 2048 + 2048 + 904
        // gives three DEBUG entries under the activity's tag.
        for (int i = 0; i < 5000; i++) message.append('x');
        activity.log(message.toString());
        List<ShadowLog.LogItem> chunks = logs("MockActivity");
        assertEquals(3, chunks.size());
        assertEquals(Log.DEBUG, chunks.get(0).type);
        assertEquals(2048, chunks.get(0).msg.length());
        assertEquals(2048, chunks.get(1).msg.length());
        assertTrue(chunks.get(2).msg.endsWith("xxx"));

        // A page's logDebug writes under the fragment tag, with the message after a closing
        // parenthesis.
        activity.getCurrentPage().logDebug("hello");
        assertTrue(logs("MockFragment").get(0).msg.endsWith(") hello"));

        Bundle state = new Bundle();
        Bundle nested = new Bundle();
        nested.putInt("n", 1);
        state.putBundle("inner", nested);
        // Saving state logs a dump of the bundle that recurses into nested bundles, with each
        // entry written as [key(Type) = value].
        controller.saveInstanceState(state);
        String saved = logs("MockActivity").get(logs("MockActivity").size() - 1).msg;
        assertTrue(saved, saved.contains("onSaveInstanceState Bundle("));
        assertTrue(saved, saved.contains("[inner(Bundle) = Bundle("));
        assertTrue(saved, saved.contains("[n(Integer) = 1] "));

        // Creating a new activity from the saved bundle logs onRestoreInstanceState with that
        // bundle.
        Robolectric.buildActivity(LauncherActivity.class).setup(state);
        assertTrue(logs("MockActivity").get(logs("MockActivity").size() - 1).msg
                .contains("onRestoreInstanceState Bundle("));
    }
}
