package com.syvovex.appmanager.util;

import android.content.Context;
import android.content.Intent;

/**
 * 应用工具
 */
public class AppUtil {

	/**
	 * Asks the launcher for a home-screen shortcut that opens cls, with the given name and icon.
	 */
	public static void createShortCut(Context context, Class<?> cls, String name, int iconRes) {
		Intent shortcutIntent = new Intent(context, cls);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		context.sendBroadcast(intent);
	}
}
