package com.syvovex.appmanager.app;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

/**
 * 应用程序更新的Umeng自动更新服务实现。
 */
public class UmengAppUpdater implements IAppUpdater {

	/**
	 * Says so only when a newer version exists.
	 */
	@Override
	public void update(Context context) {
		UmengUpdateAgent.update(context);
	}

	/**
	 * Also says so when the installed version is the newest.
	 */
	@Override
	public void manualUpdate(Context context) {
		UmengUpdateAgent.forceUpdate(context);
	}
}
