package com.syvovex.appmanager;

import android.content.pm.ApplicationInfo;

import java.util.Collection;

/**
 * Receives a collection of ApplicationInfo when the app data changes.
 */
public interface OnDataChangeListener {
    public void onChanged(Collection<ApplicationInfo> collection);
}
