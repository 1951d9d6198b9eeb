/*
 * Forwards automatic and manual update requests to the IAppUpdater held in mAppUpdate. Subclasses
 * supply it through the constructor or setAppUpdater, and they can replace it at any time. While
 * no updater is set, both update and manualUpdate do nothing.
 */
package com.syvovex.appmanager.app;

import android.content.Context;

/**
 * 应用内通用控制器
 */
public abstract class AppController implements IAppUpdater {
    private IAppUpdater mAppUpdate;

    protected AppController() {
    }

    protected AppController(IAppUpdater appUpdater) {
        mAppUpdate = appUpdater;
    }

    protected void setAppUpdater(IAppUpdater appUpdater) {
        this.mAppUpdate = appUpdater;
    }

    @Override
    public void update(Context context) {
        if (mAppUpdate != null) {
            mAppUpdate.update(context);
        }
    }

    @Override
    public void manualUpdate(Context context) {
        if (mAppUpdate != null) {
            mAppUpdate.manualUpdate(context);
        }
    }
}
