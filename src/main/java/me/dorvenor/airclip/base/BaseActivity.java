/*
 * Shared activity base that turns on translucent bars when stacks are set up and reports pause and
 * resume to SessionAnalytics.
 */
package me.dorvenor.airclip.base;

import analytics.SessionAnalytics;

import me.dorvenor.activity.BarInsetActivity;

public abstract class BaseActivity extends BarInsetActivity {
	@Override
	public void initStacks() {
		super.initStacks();

		setTranslucent(true, true);
		setTranslucentStatus();
	}

	@Override
	public void onPause() {
		super.onPause();
		SessionAnalytics.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionAnalytics.onResume(this);
	}
}
