/*
 * Logs through android.util.Log at a numeric priority and splits long messages into 2048-character
 * pieces. Only debug is public; it logs when level is at most 1 and enabled is true.
 */
package me.dorvenor.util;

import android.util.Log;

// priorities: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
public class Logger {

    /**
     * This is the minimum priority that gets logged; with the default of 1, debug messages pass.
     */
    private static int level = 1;
    private static boolean verbose = false;
    private static boolean enabled = true;

    private static void logChunked(int priority, String tag, String message) {
        if (message == null || tag == null) {
            return;
        }
        // A 5000-character message prints as 2048, then 2048, then the remaining 904 characters.
        while (message.length() > 2048) {
            println(priority, tag, message.substring(0, 2048));
            message = message.substring(2048);
        }
        println(priority, tag, message);
    }

    public static void debug(String tag, String message) {
        if (1 >= level && enabled) {
            logChunked(1, tag, message);
        }
    }

    private static void println(int priority, String tag, String msg) {
        // Priorities outside 0 to 4 print nothing.
        if (priority == 0) {
            Log.v(tag, msg);
        } else if (priority == 1) {
            Log.d(tag, msg);
        } else if (priority == 2) {
            Log.i(tag, msg);
        } else if (priority == 3) {
            Log.w(tag, msg);
        } else if (priority == 4) {
            Log.e(tag, msg);
        }
    }
}
