package com.syvovex.appmanager.app;

import android.content.Context;

/**
 * 配置信息更新接口
 */
public interface IConfigUpdater {
    /**
     * Refreshes configuration online; UmengConfigUpdater delegates to MobclickAgent.
     */
    public void updateOnline(Context context);
}
