/*
 * Stand-in for Umeng's update agent. The update server cannot be had here, so the newest version
 * code and name are kept in a store of its own on the device, the SharedPreferences file STORE,
 * which a test or a try fills; they are compared with the installed version.
 */
package com.umeng.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class UmengUpdateAgent {
    public static final String STORE = "umeng_update";
    public static final String VERSION_CODE = "version_code";
    public static final String VERSION_NAME = "version_name";

    /**
     * Says so only when a newer version exists.
     */
    public static void update(Context context) {
        check(context, false);
    }

    /**
     * Also says so when the installed version is the newest.
     */
    public static void forceUpdate(Context context) {
        check(context, true);
    }

    private static void check(Context context, boolean manual) {
        PackageInfo installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        if (store.getInt(VERSION_CODE, 0) > installed.versionCode) {
            Toast.makeText(context, "New version " + store.getString(VERSION_NAME, "") + " is available",
                    Toast.LENGTH_LONG).show();
        } else if (manual) {
            Toast.makeText(context, "Version " + installed.versionName + " is the newest",
                    Toast.LENGTH_LONG).show();
        }
    }
}
