/*
 * Runs on the main thread after a save, closing the progress dialog and showing a confirm dialog
 * built from the path.
 */
package me.dorvenor.airclip;

import android.text.Html;
import android.text.Spanned;

import me.dorvenor.util.DialogUtils;

class SaveResultRunnable implements Runnable {
	final SaveThread saveThread;
	final String savedPath;

	SaveResultRunnable(SaveThread saveThread, String savedPath) {
		this.saveThread = saveThread;
		this.savedPath = savedPath;
	}

	@Override
	public void run() {
		saveThread.fragment.progressDialog.dismiss();

		// tips_on_saved is formatted with the primary color and the saved path, then parsed as
		// HTML.
		Spanned msg = Html.fromHtml(
				saveThread.fragment.getString(R.string.tips_on_saved,
						saveThread.fragment.getHostActivity().getPrimaryColor(), savedPath));

		DialogUtils.showConfirm(
				saveThread.fragment.getActivity(),
				msg, new OpenSavedListener(this));
	}
}
