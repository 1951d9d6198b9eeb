/*
 * Opens Umeng's feedback screen by creating a new FeedbackAgent for the given context on each
 * call.
 */
package com.syvovex.appmanager.app;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

/**
 * 反馈的Umeng服务实现。
 */
public class UmengFeedback implements IFeedback {

	@Override
	public void feedback(Context context) {
		FeedbackAgent agent = new FeedbackAgent(context);
		agent.startFeedbackActivity();
	}
}
