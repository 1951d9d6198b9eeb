package com.syvovex.appmanager.app;

import android.content.Context;

/**
 * 反馈控制器
 */
public abstract class FeedbackController implements IFeedback {
    /**
     * Must be set through the constructor or setFeedback before feedback is called.
     */
    private IFeedback mFeedback;

    protected FeedbackController() {
    }

    protected FeedbackController(IFeedback feedback) {
        mFeedback = feedback;
    }

    protected void setFeedback(IFeedback feedback) {
        mFeedback = feedback;
    }

    @Override
    public void feedback(Context context) {
        mFeedback.feedback(context);
    }
}
