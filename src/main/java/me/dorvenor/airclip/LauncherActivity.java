/*
 * Main screen that builds a layout with a floating clip button and pushes a ClipperFragment as its
 * first page. The same fragment is stored in clipper, and FabClickListener calls clip on it for
 * each tap.
 */
package me.dorvenor.airclip;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;

import svg.SvgIconDrawable;
import svg.SvgIcons;

import me.dorvenor.airclip.base.BaseActivity;
import me.dorvenor.util.ViewUtils;

public class LauncherActivity extends BaseActivity {

	private FloatingActionButton fab;

	/**
	 * Assigned in onCreate and null before then, which FabClickListener checks before calling it.
	 */
	ClipAction clipper;

	/**
	 * Sets the content view and sets up the floating button. It must run before anything calls
	 * findViewById on this layout.
	 */
	private void setupContentView() {
		setContentView(R.layout.activity_launcher);

		SvgIconDrawable icon = SvgIcons.load(getResources(), R.raw.ic_crop_24px, Color.WHITE,
				ViewUtils.dpToPx(this, 24));

		fab = (FloatingActionButton) findViewById(R.id.fab);
		// The button's ripple takes the activity's primary color.
		fab.setRippleColor(getPrimaryColor());
		fab.setImageDrawable(icon);
		fab.setOnClickListener(new FabClickListener(this));
	}

	@Override
	public int getContainerId() {
		return R.id.fragment;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout, including the fragment container, must exist before the fragment is pushed.
		setupContentView();

		ClipperFragment f = new ClipperFragment();
		clipper = f;
		pushPage(f);
	}
}
