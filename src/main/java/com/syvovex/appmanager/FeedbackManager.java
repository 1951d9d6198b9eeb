/*
 * Holds the single feedback controller, created eagerly with an Umeng feedback backend; the
 * private constructor prevents any other instance.
 */
package com.syvovex.appmanager;

import com.syvovex.appmanager.app.FeedbackController;
import com.syvovex.appmanager.app.UmengFeedback;

public class FeedbackManager extends FeedbackController{
    private static FeedbackManager mInstance = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return mInstance;
    }

    private FeedbackManager() {
        super(new UmengFeedback());
    }
}
