/*
 * Wraps one private SharedPreferences file chosen by name; writes use commit, so they finish
 * before returning, and a missing key reads as an empty string.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	private SharedPreferences prefs;

	public PrefsHelper(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putValue(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public String getValue(String key) {
		return prefs.getString(key, "");
	}

	public void removeValue(String key) {
		prefs.edit().remove(key).commit();
	}
}
