package com.selronia.talking.plesiosaur.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the app's SharedPreferences, so they survive a restart. MainActivity calls
 * init before any scene reads them.
 */
public class LocalDataManager {
	private static LocalDataManager instance;
	private SharedPreferences preferences;

	public static void init(Context context) {
		instance = new LocalDataManager();
		instance.preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static LocalDataManager getInstance() {
		return instance;
	}

	/**
	 * The callers store whole numbers only.
	 */
	public Object readSetting(String key, Object defaultValue) {
		return preferences.getInt(key, (Integer) defaultValue);
	}

	public void writeSetting(String key, Object value) {
		preferences.edit().putInt(key, (Integer) value).commit();
	}
}
