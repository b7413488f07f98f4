/*
 * Opens the saved clip with FileUtils.openFile when the result dialog's positive button is
 * pressed, getting the activity and the path through the SaveResultRunnable that created it.
 */
package me.dorvenor.airclip;

import android.content.DialogInterface;

import me.dorvenor.common.android.util.FileUtils;

class OpenSavedListener implements DialogInterface.OnClickListener {
	final SaveResultRunnable saveRunnable;

	OpenSavedListener(SaveResultRunnable saveRunnable) {
		this.saveRunnable = saveRunnable;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int button) {
		if (button == DialogInterface.BUTTON_POSITIVE)
			FileUtils.openFile(
					saveRunnable.saveThread.fragment.getActivity(),
					saveRunnable.savedPath);
	}
}
