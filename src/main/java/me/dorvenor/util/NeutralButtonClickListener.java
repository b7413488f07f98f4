/*
 * Forwards a click on the neutral button's view to the owner's dialog listener as BUTTON_NEUTRAL,
 * using the dialog and listener stored in the owning NeutralButtonShowListener.
 */
package me.dorvenor.util;

import android.content.DialogInterface;
import android.view.View;

class NeutralButtonClickListener implements View.OnClickListener {
    final NeutralButtonShowListener owner;

    NeutralButtonClickListener(NeutralButtonShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onClick(owner.dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
