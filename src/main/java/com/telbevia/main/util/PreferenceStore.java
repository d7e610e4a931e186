package com.telbevia.main.util;

import android.content.Context;

/**
 * Small string values kept in the SharedPreferences file named by file.
 */
public class PreferenceStore {

	/**
	 * Returns "" when the key has never been written.
	 */
	public static String getString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
