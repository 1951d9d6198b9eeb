/*
 * Stand-in for Umeng's analytics agent. Page resume and pause are only logged; the online
 * parameters come from the store of the OnlineConfigAgent stand-in.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void updateOnlineConfig(Context context) {
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);
    }

    /**
     * The stored value, or null for a parameter that is not there.
     */
    public static String getConfigParams(Context context, String key) {
        return OnlineConfigAgent.getStore(context).getString(key, null);
    }
}
