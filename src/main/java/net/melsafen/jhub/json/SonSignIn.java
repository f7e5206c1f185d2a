package net.melsafen.jhub.json;

/**
 * A signed-in account: the ticket is what later calls send in their ticket header.
 */
public class SonSignIn extends SonSuccess {
	private String username;
	private String ticket;

	public String getUsername() {
		return username;
	}

	public String getTicket() {
		return ticket;
	}
}
