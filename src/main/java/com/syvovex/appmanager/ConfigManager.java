/*
 * Singleton config controller backed by an Umeng updater, plus getters for the "recommended"
 * entry. The getters read keys through ConfigUtil, and each getter falls back to its default when
 * the key is not set.
 */
package com.syvovex.appmanager;

import android.content.Context;

import com.syvovex.appmanager.app.ConfigController;
import com.syvovex.appmanager.app.UmengConfigUpdater;
import com.syvovex.appmanager.util.ConfigUtil;
import com.syvovex.stronguninstall.R;

public class ConfigManager extends ConfigController {
    private static ConfigManager mInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return mInstance;
    }

    private ConfigManager() {
        super(new UmengConfigUpdater());
    }

    public boolean isRecommendedShown(Context context) {
        // Only the exact string "on" enables it; a missing key yields "off", so the entry stays
        // hidden.
        return ConfigUtil.getString(context, "rec", "off").equals("on");
    }

    public String getTextOfRecommended(Context context) {
        // The default text comes from the app's string resources.
        return ConfigUtil.getString(context, "rect", context.getString(R.string.recommend));
    }

    public String getActionOfRecommended(Context context) {
        // Default action is "web" when "reca" is not set.
        return ConfigUtil.getString(context, "reca", "web");
    }

    public String getRecommendedUrl(Context context) {
        return ConfigUtil.getString(context, "recu", "http://126.am/uaUOK2");
    }

}
