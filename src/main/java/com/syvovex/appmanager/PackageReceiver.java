package com.syvovex.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the package added and removed broadcasts on to one listener, with the package name taken
 * from the intent's "package:" data.
 */
public class PackageReceiver extends BroadcastReceiver {
    private OnPackageListener mListener;

    public interface OnPackageListener {
        public void onUninstall(String pkg);

        public void onInstall(String pkg);
    }

    public void setOnPackageListener(OnPackageListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            mListener.onInstall(pkg);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            mListener.onUninstall(pkg);
        }
    }
}
