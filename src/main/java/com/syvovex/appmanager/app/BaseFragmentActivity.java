/*
 * Base FragmentActivity that keeps a flag which is true only between onResume and onPause and
 * shows long toasts from any thread by posting them to the UI thread. Subclasses must also
 * implement initData and initView.
 */
package com.syvovex.appmanager.app;

import android.widget.Toast;

/**
 * 基础FragmentActivity
 */
public abstract class BaseFragmentActivity extends UmengFragmentActivity {

	private boolean mReady = false;

	@Override
	protected void onResume() {
		super.onResume();
		mReady = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mReady = false;
	}

	protected boolean isReady() {
		return mReady;
	}

	protected void showToast(final int msgId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseFragmentActivity.this, msgId,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 初始化UI
	 */
	protected abstract void initView();

}
