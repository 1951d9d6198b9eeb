/*
 * Base for activities that report each resume and pause to MobclickAgent, always after the
 * framework's own lifecycle step.
 */
package com.syvovex.appmanager.app;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计Activity，向Umeng统计上报页面的恢复和暂停
 */
public abstract class UmengActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
