/*
 * Refreshes Umeng online parameters through MobclickAgent, then copies four keys into the default
 * SharedPreferences through ConfigUtil under the same names.
 */
package com.syvovex.appmanager.app;

import android.content.Context;

import com.syvovex.appmanager.util.ConfigUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 配置信息更新器的Umeng在线参数服务实现。
 */
public class UmengConfigUpdater implements IConfigUpdater {

	@Override
	public void updateOnline(Context context) {
		MobclickAgent.updateOnlineConfig(context);
		// The recommended button's settings, read by ConfigManager.
		for (String key : new String[] { "rec", "rect", "reca", "recu" }) {
			updateConfig(context, key, MobclickAgent.getConfigParams(context, key));
		}
	}

	/**
	 * A null value is skipped, so when a parameter is absent the value stored earlier is kept
	 * rather than erased.
	 */
	private void updateConfig(Context context, String key, String value) {
		if (value != null) {
			ConfigUtil.setString(context, key, value);
		}
	}
}
