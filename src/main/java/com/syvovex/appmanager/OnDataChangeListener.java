package com.syvovex.appmanager;

import java.util.Collection;

/**
 * Receives a collection of AppInfo when the app data changes.
 */
public interface OnDataChangeListener {
    public void onChanged(Collection<AppInfo> collection);
}
