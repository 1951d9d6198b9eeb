/*
 * Singleton holding the list of installed apps and pushing it to one listener. init reloads every
 * app from PackageHelper, and search keeps only matching apps. Both refill the same list object in
 * place and then notify. bindData replaces any earlier listener and delivers the current list at
 * once.
 */
package com.syvovex.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.LinkedList;
import java.util.List;

public class DataManager {
    private static DataManager mDataManager = new DataManager();
    private List<ApplicationInfo> mList = new LinkedList<>();
    private OnDataChangeListener mListener;

    private DataManager() {
    }

    public static DataManager getInstance() {
        return mDataManager;
    }

    public void bindData(OnDataChangeListener listener) {
        mListener = listener;
        dataChanged();
    }

    public void init(final Context context) {
        if (!mList.isEmpty()) {
            mList.clear();
        }
        for (ApplicationInfo info : PackageHelper.getAppsInfo(context)) {
            mList.add(info);
        }
        dataChanged();
    }

    public void search(Context context, String key) {
        if (!mList.isEmpty()) {
            mList.clear();
        }
        for (ApplicationInfo info : PackageHelper.getAppsInfo(context)) {
            // Case-sensitive substring match on the package name only; an empty key matches every
            // app.
            if (info.packageName.contains(key)) {
                mList.add(info);
            }
        }
        dataChanged();
    }

    private void dataChanged() {
        if (mListener != null) {
            mListener.onChanged(mList);
        }
    }
}
