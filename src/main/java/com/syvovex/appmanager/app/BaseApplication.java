/*
 * At startup, fills static fields with the package's version and the app's external files and
 * cache folders, so any class can read them without a Context. Subclasses must implement initDb.
 * initDb runs before initEnv.
 */
package com.syvovex.appmanager.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 基础Application
 */
public abstract class BaseApplication extends Application {
    public static String versionName;
    public static int versionCode;

    public static File filesDir;
    public static File cacheDir;

    @Override
    public void onCreate() {
        // initDb runs first, so it must not read versionName, versionCode, filesDir or cacheDir,
        // because they are still unset at that point.
        initDb();
        initEnv();
    }

    public abstract void initDb();

    public void initEnv() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, versionCode keeps its default of 0 and versionName stays null,
            // and the directory fields are still set.
            e.printStackTrace();
        }
        // These Context calls can return null when external storage is not available, so readers
        // of filesDir and cacheDir must allow for null.
        filesDir = getApplicationContext().getExternalFilesDir(null);
        cacheDir = getApplicationContext().getExternalCacheDir();
    }
}
