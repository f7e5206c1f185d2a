/*
 * Saves, clears and reads the last username and auth ticket through UserPrefs, so getAccountTicket
 * returns whatever saveAccountLogin last stored, or null after removeAccount.
 */
package net.melsafen.jhub.util;

public class AccountUtil {

	public static void saveAccountLogin(String username, String ticket) {
		UserPrefs.put(UserPrefs.PREFS_LATEST_USERNAME, username);
		UserPrefs.put(UserPrefs.PREFS_AUTH_TOKEN, ticket);
	}

	public static void removeAccount() {
		UserPrefs.remove(UserPrefs.PREFS_LATEST_USERNAME);
		UserPrefs.remove(UserPrefs.PREFS_AUTH_TOKEN);
	}

	public static String getAccountTicket() {
		return UserPrefs.get(UserPrefs.PREFS_AUTH_TOKEN);
	}
}
