/*
 * Says whether the running platform's API level is at least Froyo, Gingerbread or Honeycomb, by
 * comparing SDK_INT with each version code.
 */
package com.syvovex.appmanager.util;

import android.os.Build;

/**
 * 系统版本适配工具
 */
public class AdaptUtil {

	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
