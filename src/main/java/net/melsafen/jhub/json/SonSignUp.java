/*
 * Answer carrying a username along with SonSuccess's error code and detail.
 */
package net.melsafen.jhub.json;

public class SonSignUp extends SonSuccess {
	private String username;

	public String getUsername() {
		return username;
	}
}
