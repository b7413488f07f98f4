package me.dorvenor.util;

import android.content.DialogInterface;
import android.view.View;

/**
 * Calls the original listener with BUTTON_NEUTRAL but does not dismiss the dialog. The listener
 * decides whether it closes.
 */
class DialogButtonClickListener implements View.OnClickListener {
    final DialogButtonListener owner;

    DialogButtonClickListener(DialogButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onClick(owner.dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
