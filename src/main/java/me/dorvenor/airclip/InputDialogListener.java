/*
 * Handles the URL dialog's buttons: positive loads the typed text as a URL, neutral empties the
 * field, and any other button does nothing.
 */
package me.dorvenor.airclip;

import android.content.DialogInterface;

class InputDialogListener implements DialogInterface.OnClickListener {
	final ClipperFragment fragment;

	InputDialogListener(ClipperFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			fragment.loadUrl(String.valueOf(fragment.urlInput.getEditableText()));
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			fragment.urlInput.setText("");
		}
	}
}
