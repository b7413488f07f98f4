/*
 * Background thread that writes the bitmap, recycles it, and then posts SaveResultRunnable to the
 * web view for handling on the main thread.
 */
package me.dorvenor.airclip;

import android.graphics.Bitmap;

class SaveThread extends Thread {
	final ClipperFragment fragment;
	final Bitmap bitmap;

	SaveThread(ClipperFragment fragment, Bitmap bitmap) {
		this.fragment = fragment;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		super.run();
		String path = fragment.saveToFile(bitmap);
		bitmap.recycle();
		fragment.webView.post(new SaveResultRunnable(this, path));
	}
}
