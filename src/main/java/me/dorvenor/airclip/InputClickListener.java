/*
 * Opens the fragment's URL dialog when the input bar is tapped.
 */
package me.dorvenor.airclip;

import android.view.View;

class InputClickListener implements View.OnClickListener {
	final ClipperFragment fragment;

	InputClickListener(ClipperFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showInputDialog();
	}
}
