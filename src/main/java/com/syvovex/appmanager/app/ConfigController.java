/*
 * Reports a one-time first-run flag kept in the default SharedPreferences. It also passes online
 * configuration refreshes to the IConfigUpdater in mConfigUpdater; with none set, updateOnline
 * does nothing.
 */
package com.syvovex.appmanager.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvovex.appmanager.util.ConfigUtil;

/**
 * 配置信息控制器
 */
public abstract class ConfigController implements IConfigUpdater {
	private static final String FIRST_RUN = "fr";

	private IConfigUpdater mConfigUpdater;

	protected ConfigController() {
	}

	protected ConfigController(IConfigUpdater configUpdater) {
		mConfigUpdater = configUpdater;
	}

	protected void setConfigUpdater(IConfigUpdater configUpdater) {
		this.mConfigUpdater = configUpdater;
	}

	/**
	 * The first call on a fresh install returns true and saves false at once, so every later call
	 * returns false, even in the same session.
	 */
	public boolean isFirstRun(Context context) {
		SharedPreferences sp = ConfigUtil.getConfigSP(context);
		boolean isFirstRun = sp.getBoolean(FIRST_RUN, true);
		if (isFirstRun) {
			// commit writes synchronously, so the flag is already saved when the method returns.
			sp.edit().putBoolean(FIRST_RUN, false).commit();
		}
		return isFirstRun;
	}

	@Override
	public void updateOnline(Context context) {
		if (mConfigUpdater != null) {
			mConfigUpdater.updateOnline(context);
		}
	}

}
