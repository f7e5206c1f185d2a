/*
 * Adds a number, a username and a code to the device fields it inherits from ReqClientData.
 */
package net.melsafen.jhub.json;

public class ReqMtn extends ReqClientData {
	private String mtnNum;
	private String username;
	private String mtnCode;

	public void setMtnNum(String mtnNum) {
		this.mtnNum = mtnNum;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMtnCode(String mtnCode) {
		this.mtnCode = mtnCode;
	}
}
