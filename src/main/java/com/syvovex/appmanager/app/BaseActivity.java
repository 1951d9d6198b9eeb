/*
 * Base activity that records whether the activity is in the resumed state and can show a long
 * toast from any thread. Subclasses must also provide initData and initView.
 */
package com.syvovex.appmanager.app;

import android.widget.Toast;

/**
 * 基础Activity
 */
public abstract class BaseActivity extends UmengActivity {

    private boolean mReady = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only after super.onResume has returned and is cleared right after
        // super.onPause, so isReady is true only while the activity is resumed.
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
        // Posting through runOnUiThread lets a background thread ask for a toast; msgId is a
        // string resource id.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msgId, Toast.LENGTH_LONG).show();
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
