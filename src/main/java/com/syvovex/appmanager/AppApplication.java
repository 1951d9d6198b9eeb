/*
 * Application class for the app; its initDb override performs no database setup.
 */
package com.syvovex.appmanager;

import com.syvovex.appmanager.app.BaseApplication;

public class AppApplication extends BaseApplication {

    @Override
    public void initDb() {
    }
}
