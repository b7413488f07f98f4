/*
 * Robolectric tests of the launcher's clipping screen. They cover its toolbar, floating button and
 * tinted icons, and the address dialog that fills from the clipboard and loads into the web view.
 * They also cover the loading overlay and toast, pull-to-refresh, and clipping the page to a JPEG
 * file. Each test starts from a set-up LauncherActivity whose current page is the ClipperFragment.
 * Clipping finishes later than the tap, so clip tests poll with clipAndWait, sleeping and idling
 * the main looper until the progress dialog is replaced or a toast appears.
 */
package me.dorvenor.airclip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import me.dorvenor.resources.ThemeAttrs;
import me.dorvenor.util.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /** Stands in for the web engine: the page's content measures 320 x 1200. */
    @Implements(WebView.class)
    public static class ShadowContentWebView extends ShadowWebView {
        /**
         * The web view being measured, which the View method has to be called on.
         */
        @RealObject WebView realWebView;

        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            // Ignores both measure specs. setMeasuredDimension is protected on View, so it is
            // called through reflection.
            ReflectionHelpers.callInstanceMethod(View.class, realWebView, "setMeasuredDimension",
                    ClassParameter.from(int.class, 320), ClassParameter.from(int.class, 1200));
        }
    }

    ActivityController<LauncherActivity> controller;
    LauncherActivity activity;
    ClipperFragment page;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        activity = controller.get();
        // The launch page must be a ClipperFragment, or this cast fails.
        page = (ClipperFragment) activity.getCurrentPage();
    }

    private SwipeRefreshLayout refreshLayout() {
        // The web view sits in a container, beside the progress overlay, inside the refresh
        // layout; hence two getParent steps.
        return (SwipeRefreshLayout) page.webView.getParent().getParent();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertWhiteIcon(Drawable icon, int size) {
        assertTrue(icon instanceof svg.SvgIconDrawable);
        assertEquals(size, icon.getIntrinsicWidth());
        assertEquals(size, icon.getIntrinsicHeight());
        // PorterDuffColorFilter compares by colour and mode, so this checks for a white SRC_IN
        // tint.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN), icon.getColorFilter());
    }

    @Test
    public void launchShowsToolbarButtonAndPage() {
        // The theme attribute constant has to match the app's R value.
        assertEquals(ThemeAttrs.colorPrimary, R.attr.colorPrimary);
        Toolbar toolbar = activity.getToolbar();
        assertSame(toolbar, activity.getActionBarView());
        assertEquals(activity.getString(R.string.app_name), String.valueOf(toolbar.getTitle()));
        assertEquals(0xFF3F51B5, activity.getPrimaryColor());
        assertEquals(activity.getPrimaryColor(), ((ColorDrawable) toolbar.getBackground()).getColor());
        // The toolbar is as tall as the action bar and status bar together.
        assertEquals(activity.actionBarHeight + activity.statusBarHeight, toolbar.getLayoutParams().height);

        // The floating button icon and the input menu icon are both 24 dp squares tinted white.
        int size = ViewUtils.dpToPx(activity, 24);
        assertWhiteIcon(((FloatingActionButton) activity.findViewById(R.id.fab)).getDrawable(), size);
        assertWhiteIcon(toolbar.getMenu().findItem(R.id.action_input).getIcon(), size);

        // Each showing of the page sets its title.
        activity.setTitle("other");
        // Pausing and resuming shows the page again, which puts the app name back over the title
        // set just before.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.app_name), String.valueOf(toolbar.getTitle()));

        assertEquals(1, activity.getPageCount());
        // The page's view is placed in the container with id fragment.
        assertEquals(R.id.fragment, ((View) page.getView().getParent()).getId());
    }

    private void setClipboard(String text) {
        ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The address dialog fills its field from this clip, as the dialog tests check.
        cb.setPrimaryClip(ClipData.newPlainText("url", text));
    }

    private AlertDialog latestAlert() {
        // The cast fails when the latest dialog is not an AlertDialog, such as a ProgressDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void inputFieldOpensDialogAndLoadsBareAddressOverHttp() {
        setClipboard("example.com");
        View field = activity.findViewById(R.id.et_input);
        field.performClick();
        idle();
        AlertDialog dialog = latestAlert();
        assertEquals("example.com", page.urlInput.getText().toString());

        // Clear empties the field and keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("", page.urlInput.getText().toString());
        assertTrue(dialog.isShowing());

        // While it shows, a second tap opens no other dialog.
        field.performClick();
        assertSame(dialog, latestAlert());

        page.urlInput.setText("example.com/a");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("http://example.com/a", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, field.getVisibility());
    }

    @Test
    public void menuActionOpensDialogAndKeepsAScheme() {
        // A clip that already has a scheme is loaded unchanged.
        setClipboard("https://example.org/");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.action_input, 0);
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.org/", shadowOf(page.webView).getLastLoadedUrl());

        activity.getToolbar().getMenu().performIdentifierAction(R.id.action_input, 0);
        AlertDialog second = latestAlert();
        // Each opening builds a new dialog. Cancelling closes it and leaves the last loaded
        // address as it was.
        assertNotSame(dialog, second);
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(second.isShowing());
        assertEquals("https://example.org/", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void loadingShowsPercentThenHidesAndToastsOncePerNavigation() {
        WebView webView = page.webView;
        // The overlay is the second child of the web view's container.
        TextView overlay = (TextView) ((ViewGroup) webView.getParent()).getChildAt(1);
        SwipeRefreshLayout refresh = refreshLayout();
        // The spinner is started by hand, so the test can see the end of loading turn it off.
        refresh.setRefreshing(true);

        // At 42 percent the overlay shows the percentage, and no toast appears yet.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 42);
        assertEquals("42%", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNull(ShadowToast.getLatestToast());

        // Progress of 95 and then 100 hides the overlay and stops refreshing. The two calls
        // together show a single toast, not one each.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 95);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(refresh.isRefreshing());
        assertEquals("Click to clip", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // A link loads in the same view and arms the toast again.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/next"));
        assertEquals("http://example.com/next", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 96);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static MotionEvent touch(int action, float y) {
        // downTime, eventTime and meta state are 0 and x is fixed at 50; only the action and y
        // vary.
        return MotionEvent.obtain(0, 0, action, 50, y, 0);
    }

    @Test
    public void pullToRefreshReloadsOnlyNearTheTop() {
        SwipeRefreshLayout layout = refreshLayout();
        // Scrolled 6 px down, a 300 px downward drag from y 10 to 310 is not intercepted; at 5 px
        // it is. So a pull starts only with the page at most 5 px from its top.
        page.webView.scrollTo(0, 6);
        assertFalse(layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
        assertFalse(layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 310)));

        page.webView.scrollTo(0, 5);
        layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        assertTrue(layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 310)));
        // The move and release go to onTouchEvent to complete the pull, which leaves the layout
        // refreshing.
        layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 310));
        layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 310));
        assertTrue(layout.isRefreshing());
        // The spinner's animation, which Robolectric does not step, ends in the refresh listener.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        // The refresh listener reloads the web view exactly once.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    private void clipAndWait() throws InterruptedException {
        // Tapping the floating button shows a progress dialog at once.
        activity.findViewById(R.id.fab).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Polls for at most 200 rounds of 25 ms, about five seconds, until another dialog or a
        // toast appears. Each round sleeps the test thread and idles the main looper, so work
        // posted back to it runs.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    @Test
    @Config(shadows = ShadowContentWebView.class)
    public void clipSavesJpegAndOffersToOpenIt() throws Exception {
        File dir = new File(StorageConfig.CLIP_DIR);
        // Creates the parent folder, so only the clip folder itself is left for the clip to
        // create.
        dir.getParentFile().mkdirs();
        clipAndWait();

        Dialog progress = page.progressDialog;
        assertFalse(progress.isShowing());
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // Exactly one file is written: six digits, a dash, six digits, a dash, four digits, then
        // .jpg.
        assertTrue(files[0].getName().matches("\\d{6}-\\d{6}-\\d{4}\\.jpg"));
        try (FileInputStream in = new FileInputStream(files[0])) {
            // The file starts with the bytes FF D8, the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The first broadcast asks the media scanner to add the saved file.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());

        AlertDialog confirm = latestAlert();
        Spanned message = (Spanned) shadowOf(confirm).getMessage();
        assertTrue(message.toString().contains(files[0].getAbsolutePath()));
        // The confirm message names the file's absolute path and carries a span in the primary
        // colour.
        ForegroundColorSpan colour = message.getSpans(0, message.length(), ForegroundColorSpan.class)[0];
        assertEquals(activity.getPrimaryColor(), colour.getForegroundColor());
        // The web view is back at its own bounds.
        assertNotEquals(1200, page.webView.getHeight());

        // Confirming starts a viewer for the file, with type image/jpeg taken from the .jpg name.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(files[0]), view.getData());
        assertEquals("image/jpeg", view.getType());
    }

    @Test
    @Config(shadows = ShadowContentWebView.class)
    public void clipThatCannotWriteToastsFailed() throws Exception {
        File dir = new File(StorageConfig.CLIP_DIR);
        dir.getParentFile().mkdirs();
        // A plain file where the folder should be makes the write fail.
        assertTrue(dir.createNewFile());
        try {
            clipAndWait();
            assertEquals("Failed", ShadowToast.getTextOfLatestToast());
            // A failed write sends no media scan broadcast.
            assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        } finally {
            // Removes the plain file, so the clip folder can be created in later runs.
            dir.delete();
        }
    }

    @Test
    public void clipOfPageWithoutContentSavesNothing() throws Exception {
        // list returns null when the folder is absent, and assertArrayEquals accepts two nulls, so
        // the comparison works either way.
        String[] before = new File(StorageConfig.CLIP_DIR).list();
        activity.findViewById(R.id.fab).performClick();
        // Without ShadowContentWebView there is nothing to clip. After a short wait the progress
        // dialog is gone, and no file, broadcast or toast has appeared.
        Thread.sleep(100);
        idle();
        assertFalse(page.progressDialog.isShowing());
        assertArrayEquals(before, new File(StorageConfig.CLIP_DIR).list());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }
}
