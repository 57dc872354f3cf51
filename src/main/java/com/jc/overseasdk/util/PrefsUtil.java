/*
 * Stores strings under keys in one private preferences file named jc_overseasdk. Every call
 * fetches the preferences by name instead of keeping a reference.
 */
package com.jc.overseasdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的键值存储，所有数据保存在同一个SharedPreferences中
 */
public class PrefsUtil {

	private static final String PREFS_NAME = "jc_overseasdk";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存过时返回""
	 */
	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk by the time this call returns.
		getPrefs(context).edit().putString(key, value).commit();
	}
}
