/*
 * Thin static wrappers over one private SharedPreferences file, reopened through the application
 * instance on every call. Writes use apply(), so they reach memory at once and disk
 * asynchronously.
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.melsafen.jhub.CharkhoneSdkApp;

public class UserPrefs {

	/**
	 * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
	 */
	public static long WAIT_FOR_SMS_TIMEOUT = 1000L * 60 * 60;

	public static final String PREFS_AUTH_TOKEN = "PREFS_AUTH_TOKEN";
	public static final String PREFS_LATEST_USERNAME = "PREFS_LATEST_USERNAME";
	public static final String PREFS_WAITING_FOR_SMS_TIMESTAMP = "PREFS_WAITING_FOR_SMS_TIMESTAMP";

	public static String get(String key) {
		// Returns null when the key is absent.
		return open().getString(key, null);
	}

	public static void put(String key, String value) {
		open().edit().putString(key, value).apply();
	}

	public static void putLong(String key, long value) {
		open().edit().putLong(key, value).apply();
	}

	public static long getLong(String key, long or) {
		return open().getLong(key, or);
	}

	public static void remove(String key) {
		open().edit().remove(key).apply();
	}

	protected static SharedPreferences open() {
		return CharkhoneSdkApp.getMe().getSharedPreferences(
				"charkhone_inapp_sdk", Context.MODE_PRIVATE);
	}

}
