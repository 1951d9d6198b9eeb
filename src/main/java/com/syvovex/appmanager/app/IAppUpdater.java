package com.syvovex.appmanager.app;

import android.content.Context;

/**
 * 应用程序更新接口
 */
public interface IAppUpdater {
    /**
     * 自动更新策略
     */
    public void update(Context context);

    /**
     * 手动更新策略 - 进行最新版本提示
     */
    public void manualUpdate(Context context);
}
