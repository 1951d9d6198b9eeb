/*
 * Reads screen metrics, telephony data and network state from the Android system services. Each
 * display getter asks the default display for a new DisplayMetrics, so every call is a fresh query
 * that reflects the current rotation. The connection and emulator checks catch every exception and
 * report false instead of throwing.
 */
package com.syvovex.appmanager.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备工具
 */
public class DeviceUtil {

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		// A new DisplayMetrics is filled on each call, so callers never share or change one cached
		// object.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static float getDensity(Activity activity) {
		return getDisplayMetrics(activity).density;
	}

	public static float getDensityDpi(Activity activity) {
		// densityDpi is an int and is widened to float here. For example, 320 becomes 320.0.
		return getDisplayMetrics(activity).densityDpi;
	}

	public static int getScreenWidth(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return getDisplayMetrics(activity).heightPixels;
	}

	public static float getScaledDensity(Activity activity) {
		return getDisplayMetrics(activity).scaledDensity;
	}

	public static float getXdpi(Activity activity) {
		return getDisplayMetrics(activity).xdpi;
	}

	public static float getYdpi(Activity activity) {
		return getDisplayMetrics(activity).ydpi;
	}

	public static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Returns true when the active network is connected or still connecting. It returns false when
	 * there is no active network or when any exception is thrown during the lookup.
	 */
	public static boolean checkConnection(Context context) {
		boolean flag = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// isConnectedOrConnecting also counts a link that is still being set up, so a true
			// result does not guarantee traffic can flow yet.
			if (null != info && info.isConnectedOrConnecting()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static boolean checkConnectionWithToast(Context context) {
		return checkConnection(context);
	}

	public static String getDeviceId(Context context) {
		return getTelephonyManager(context).getDeviceId();
	}

	/**
	 * 判断是否是模拟器
	 */
	public static boolean isEmulator(Context context) {
		// The device counts as an emulator when the telephony id is null or equals the fixed
		// string compared below. Any other id, or any exception, makes it count as a real device.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // 取出IMEI
			String imei = tm.getDeviceId();
			if (imei == null || imei.equals("000000000000000")) {
				return true;
			}
			return false;
		} catch (Exception e) {
			// Falling through to return false means a device whose id cannot be read is not
			// reported as an emulator.
			e.printStackTrace();
		}
		return false;
	}
}
