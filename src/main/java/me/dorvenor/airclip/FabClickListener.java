/*
 * Forwards taps on the floating button to the activity's clip action and ignores taps while none
 * is set.
 */
package me.dorvenor.airclip;

import android.view.View;

class FabClickListener implements View.OnClickListener {
	final LauncherActivity activity;

	FabClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.clipper != null) {
			activity.clipper.clip();
		}
	}
}
