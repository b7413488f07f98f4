package me.dorvenor.airclip;

import static org.junit.Assert.*;

import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void launch() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Toolbar toolbar = activity.getToolbar();
        assertEquals("Web Page Clipper", String.valueOf(toolbar.getTitle()));
        assertTrue(activity.getCurrentPage() instanceof ClipperFragment);
    }
}
