/*
 * Stand-in for the analytics library's session calls. Analytics is not rebuilt here: both calls
 * report nothing, so that pausing and resuming run.
 */
package analytics;

import android.content.Context;

public class SessionAnalytics {

    /** Ends the session of the paused activity. */
    public static void onPause(Context context) {
    }

    /** Starts a session for the resumed activity. */
    public static void onResume(Context context) {
    }
}
