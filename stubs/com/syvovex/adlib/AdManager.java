/*
 * Stand-in for the ad library's AdManager: the ad service cannot be had here. The banner is one
 * plain placeholder view; the insert ads show nothing.
 */
package com.syvovex.adlib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class AdManager {
    private static final AdManager sInstance = new AdManager();

    private final Map<Activity, View> mBanners = new WeakHashMap<>();

    public static AdManager getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
    }

    public void showBannerAd(Activity activity, ViewGroup group) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        group.addView(banner);
        mBanners.put(activity, banner);
    }

    public void showInsertAd(Activity activity) {
    }

    public void showInsertAds(Activity activity, int count) {
    }

    /**
     * Removes the banner that showBannerAd put into the activity.
     */
    public void clean(Activity activity) {
        View banner = mBanners.remove(activity);
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
