/*
 * Stand-in for the analytics library's session calls. Analytics is not rebuilt here: both calls
 * report nothing, so that pausing and resuming run.
 */
package a.a.a;

import android.content.Context;

public class b_2 {

    /** Ends the session of the paused activity. */
    public static void a(Context context) {
    }

    /** Starts a session for the resumed activity. */
    public static void b(Context context) {
    }
}
