/*
 * Holds the single app controller, created eagerly with an Umeng-backed updater; the private
 * constructor prevents any other instance.
 */
package com.syvovex.appmanager;

import com.syvovex.appmanager.app.AppController;
import com.syvovex.appmanager.app.UmengAppUpdater;

public class AppManager extends AppController {
    private static AppManager mInstance = new AppManager();

    public static AppManager getInstance() {
        return mInstance;
    }

    private AppManager() {
        super(new UmengAppUpdater());
    }
}
