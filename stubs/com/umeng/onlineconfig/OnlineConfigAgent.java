/*
 * Stand-in for Umeng's online-settings agent. The settings server cannot be had here, so the
 * parameters live in one store on the device, the SharedPreferences file STORE, which a test or a
 * try fills. Nothing is built in: a parameter has only the value put in the store.
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

public class OnlineConfigAgent {
    public static final String STORE = "umeng_online_config";

    private static final OnlineConfigAgent sInstance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return sInstance;
    }

    public static SharedPreferences getStore(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /**
     * The store is read on every getConfigParams, so there is nothing to fetch.
     */
    public void updateOnlineConfig(Context context) {
    }

    /**
     * The stored value, or "" for a parameter that is not there.
     */
    public String getConfigParams(Context context, String key) {
        return getStore(context).getString(key, "");
    }

    public void setDebugMode(boolean debug) {
    }
}
