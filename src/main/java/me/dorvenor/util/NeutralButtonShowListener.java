/*
 * Stores a dialog and its click listener, and once the dialog is shown installs a
 * NeutralButtonClickListener on that dialog's neutral button.
 */
package me.dorvenor.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class NeutralButtonShowListener implements DialogInterface.OnShowListener {

    final AlertDialog dialog;
    final DialogInterface.OnClickListener listener;

    NeutralButtonShowListener(AlertDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    // replaces the neutral button's click handling so it does not dismiss the dialog
    @Override
    public void onShow(DialogInterface dialog) {
        // The stored AlertDialog is used instead of the parameter, because getButton is declared
        // on AlertDialog and not on DialogInterface.
        this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                new NeutralButtonClickListener(this));
    }
}
