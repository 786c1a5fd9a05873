package com.talririo.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store for settings kept between runs (SharedPreferences "CustomSetInfo").
 * Keys read "Section Key", e.g. "EightUpdate center", or a resource id.
 */
public class CustomSetInfo {
	static final String PREFS_NAME = "CustomSetInfo";

	private final SharedPreferences prefs;

	public CustomSetInfo(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The stored text, or "" when the key has none.
	 */
	public String GetStringValue(String key) {
		return prefs.getString(key, "");
	}

	public void SaveStringValue(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public int GetIntValue(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void SaveIntValue(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
