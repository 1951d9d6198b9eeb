package com.syvovex.appmanager.app;

import android.content.Context;

/**
 * 反馈接口
 */
public interface IFeedback {
    /**
     * Opens a feedback flow; UmengFeedback starts a feedback activity.
     */
    public void feedback(Context context);
}
