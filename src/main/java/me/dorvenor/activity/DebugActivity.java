/*
 * Adds debug logging to an activity: log prefixes each message with the runtime class name and
 * hash code, writes it under one fixed tag, and drops it while debugEnabled, which starts true, is
 * false.
 */
package me.dorvenor.activity;

import me.dorvenor.util.Logger;

public class DebugActivity extends android.support.v7.app.AppCompatActivity {

    public boolean debugEnabled = true;

    public void log(String message) {
        if (debugEnabled) {
            Logger.debug("MockActivity", getClass().getSimpleName()
                    + "(" + hashCode() + ") " + message);
        }
    }
}
