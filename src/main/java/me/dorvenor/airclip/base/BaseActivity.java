package me.dorvenor.airclip.base;

import a.a.a.b_2;

import me.dorvenor.activity.BarInsetActivity;

public abstract class BaseActivity extends BarInsetActivity {
	@Override
	public void initStacks() {
		super.initStacks();

		// Translucent bars are applied after the base stacks are set up.
		setTranslucent(true, true);
		setTranslucentStatus();
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		b_2.b(this);
	}
}
