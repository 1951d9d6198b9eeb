/*
 * Static helpers that read and write typed values in the app's default SharedPreferences; only
 * getConfigSP with a name opens a separate private file. Every setter commits synchronously and
 * returns whether the write succeeded. String sets are stored natively from Honeycomb on. On older
 * versions, where SharedPreferences has no set type, they are stored as one string joined with
 * SEPARATOR, and getStringSet and setStringSet convert in both directions.
 */
package com.syvovex.appmanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 配置信息工具 <br />
 * 封装对应PC端的ini配置文件，方便用于存储配置环境信息。
 */
public class ConfigUtil {

	/**
	 * Joins set elements on versions before Honeycomb. The round trip works only for elements that
	 * do not contain it: a single element "a|b" is read back as the two elements a and b.
	 */
	private static final String SEPARATOR = "|";

	/**
	 * Every getter and setter here goes through this default file, so the keys share one namespace
	 * with any preference screens that use the same file.
	 */
	public static SharedPreferences getConfigSP(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * MODE_PRIVATE keeps the named file readable only by this app. The file is separate from the
	 * default one used by the other helpers.
	 */
	public static SharedPreferences getConfigSP(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getConfigSP(context).getBoolean(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return getConfigSP(context).getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getConfigSP(context).getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return getConfigSP(context).getLong(key, defValue);
	}

	public static float getFloat(Context context, String key, float defValue) {
		return getConfigSP(context).getFloat(key, defValue);
	}

	/**
	 * Returns valueSet unchanged when the key is missing on both paths. On the fallback path, a
	 * stored string is split into a new HashSet instead.
	 */
	public static Set<String> getStringSet(Context context, String key, Set<String> valueSet) {
		if (AdaptUtil.hasHoneycomb()) {
			valueSet = getConfigSP(context).getStringSet(key, valueSet);
		} else {
			String strValue = getConfigSP(context).getString(key, null);
			if (strValue != null) {
				// Pattern.quote is needed because split takes a regex, and a bare | there is an
				// empty alternation that would cut the string between every character. With
				// quoting, "x|y" becomes x and y.
				String[] strValues = strValue.split(Pattern.quote(SEPARATOR));
				valueSet = new HashSet<String>();
				for (String s : strValues) {
					valueSet.add(s);
				}
			}
		}
		return valueSet;
	}

	public static Map<String, ?> getAll(Context context) {
		return getConfigSP(context).getAll();
	}

	/**
	 * commit runs on the calling thread and returns false if writing to disk fails.
	 */
	public static boolean setBoolean(Context context, String key, boolean value) {
		return getConfigSP(context).edit().putBoolean(key, value).commit();
	}

	public static boolean setString(Context context, String key, String value) {
		return getConfigSP(context).edit().putString(key, value).commit();
	}

	public static boolean setInt(Context context, String key, int value) {
		return getConfigSP(context).edit().putInt(key, value).commit();
	}

	public static boolean setLong(Context context, String key, long value) {
		return getConfigSP(context).edit().putLong(key, value).commit();
	}

	public static boolean setFloat(Context context, String key, float value) {
		return getConfigSP(context).edit().putFloat(key, value).commit();
	}

	/**
	 * On the fallback path the iteration order of the set decides the joined order. That does not
	 * matter, because getStringSet reads the result back into an unordered HashSet.
	 */
	public static boolean setStringSet(Context context, String key, Set<String> valueSet) {
		boolean isSuccess;
		if (AdaptUtil.hasHoneycomb()) {
			isSuccess = getConfigSP(context).edit().putStringSet(key, valueSet).commit();
		} else {
			// strValue starts as null, so no separator comes before the first element: {a, b}
			// gives "a|b". An empty or null set leaves it null.
			String strValue = null;
			if (valueSet != null) {
				for (String s : valueSet) {
					if (strValue != null) {
						strValue += SEPARATOR;
					} else {
						strValue = "";
					}
					strValue += s;
				}
			}
			// Android treats putString with null as removing the key, so saving an empty set makes
			// getStringSet return the caller's default on later reads.
			isSuccess = getConfigSP(context).edit().putString(key, strValue).commit();
		}
		return isSuccess;
	}

}
