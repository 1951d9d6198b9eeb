/*
 * Base for FragmentActivity subclasses that report each resume and pause to MobclickAgent, always
 * after super has run.
 */
package com.syvovex.appmanager.app;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计FragmentActivity，向Umeng统计上报页面的恢复和暂停
 */
public abstract class UmengFragmentActivity extends FragmentActivity {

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
