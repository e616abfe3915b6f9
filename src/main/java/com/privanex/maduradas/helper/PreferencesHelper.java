/*
 * Wraps the default SharedPreferences of the given context to test, store and delete string values
 * by key. Each change is committed before the method returns.
 */
package com.privanex.maduradas.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps string values in the app's default SharedPreferences, so they survive a restart.
 */
public class PreferencesHelper {

	private SharedPreferences preferences;

	@SuppressWarnings("deprecation")
	public PreferencesHelper(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * @param key	Key to look for
	 * @return True if a value is stored under the key.
	 */
	public boolean isExist(String key) {
		return preferences.contains(key);
	}

	public void writeString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void removeValue(String key) {
		// Removing a key that is absent changes nothing; isExist then returns false.
		preferences.edit().remove(key).commit();
	}
}
