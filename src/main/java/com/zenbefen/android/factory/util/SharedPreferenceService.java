/*
 * Reads string and long values from one private preferences file named after the app's package, so
 * every instance in the same app sees the same values.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's shared preferences, named after its package. */
public class SharedPreferenceService {

	private SharedPreferences preferences;

	public SharedPreferenceService(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public String get(String key, String def) {
		return preferences.getString(key, def);
	}

	public long get(String key, long def) {
		return preferences.getLong(key, def);
	}
}
