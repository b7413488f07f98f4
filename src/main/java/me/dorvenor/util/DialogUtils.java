/*
 * Creates and shows common alert dialogs: a confirm prompt, a progress spinner and a text input.
 * Each alert builder comes from newBuilder, which passes a theme only on API levels above
 * Honeycomb. showInput sends every button to one click listener. When a neutral label is given, a
 * NeutralButtonShowListener is attached so the neutral button reports to that same listener while
 * the dialog stays open.
 */
package me.dorvenor.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;
import android.widget.FrameLayout;

public class DialogUtils {

    @SuppressLint("NewApi")
    public static final AlertDialog.Builder newBuilder(int theme, Context context) {
        // The themed constructor is used only when SDK_INT is above HONEYCOMB, so on Honeycomb and
        // earlier the theme argument is ignored.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ?
                new AlertDialog.Builder(context, theme)
                : new AlertDialog.Builder(context);
    }

    @SuppressLint("NewApi")
    public static final AlertDialog.Builder newBuilder(Context context) {
        // The theme 0 chosen for older devices never reaches a constructor, because
        // newBuilder(int, Context) drops the theme on those same levels.
        int theme = Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ?
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : 0;
        return newBuilder(theme, context);
    }

    public static final Dialog showConfirm(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = newBuilder(context);
        builder.setMessage(message);
        // Both buttons share one listener, which tells them apart by its which argument,
        // BUTTON_NEGATIVE or BUTTON_POSITIVE.
        builder.setNegativeButton(android.R.string.cancel, listener);
        builder.setPositiveButton(android.R.string.ok, listener);
        return builder.show();
    }

    public static final ProgressDialog showProgress(Context context, CharSequence message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(message);
        pd.show();
        return pd;
    }

    public static final EditText showInput(final Context context, DialogInterface.OnClickListener listener, String neutralLabel) {
        AlertDialog.Builder builder = newBuilder(context);
        builder.setCancelable(false);
        FrameLayout input = new FrameLayout(builder.getContext());
        float density = input.getResources().getDisplayMetrics().density;
        // The padding is 10dp on the sides and 20dp on top; at density 2.0 that is 20px and 40px.
        int padding = (int) (10 * density);
        input.setPadding(padding, padding * 2, padding, 0);
        EditText inputView = new EditText(builder.getContext());
        inputView.setMaxLines(3);
        inputView.setTag(EditText.class);//查找用
        input.addView(inputView);
        builder.setView(input);
        builder.setPositiveButton(android.R.string.yes, listener);
        // The neutral button exists only when neutralLabel is non-null, and it becomes its label.
        if (neutralLabel != null) {
            builder.setNeutralButton(neutralLabel, listener);
        }
        builder.setNegativeButton(android.R.string.cancel, listener);
        AlertDialog dialog = builder.create();
        // AlertDialog.getButton returns null until the dialog is shown, so the neutral button's
        // handler can only be replaced from the show listener. That is why the dialog is created
        // first and shown afterwards.
        if (neutralLabel != null) {
            dialog.setOnShowListener(new NeutralButtonShowListener(dialog, listener));
        }
        dialog.show();
        // Returns the EditText rather than the dialog; the listener reaches the dialog only
        // through its DialogInterface argument.
        return inputView;
    }

}
