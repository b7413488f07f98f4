/*
 * Shows a short toast of the stored text, using the stored context, when run; Page.showToast posts
 * it to the UI thread.
 */
package me.dorvenor.webview;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {

    final Context context;
    final String text;

    ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
