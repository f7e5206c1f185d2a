/*
 * Base request payload with two Integer fields, filled at construction from the SDK version and
 * the numeric marketId string resource. Setters can replace either value afterwards.
 */
package net.melsafen.jhub.json;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;

public class ReqGeneric {

	private Integer marketVersion;

	private Integer marketPort;

	public ReqGeneric() {
		marketVersion = CharkhoneSdkApp.getSdkVersion();
		// Integer.parseInt throws NumberFormatException unless the resource text is a plain
		// decimal integer, so construction fails instead of leaving the field null.
		marketPort = Integer.parseInt(CharkhoneSdkApp.getMe().getResources().getString(R.string.marketId));
	}

	public Integer getMarketPort() {
		return marketPort;
	}

	public void setMarketPort(Integer marketPort) {
		this.marketPort = marketPort;
	}

	public Integer getMarketVersion() {
		return marketVersion;
	}

	public void setMarketVersion(Integer marketVersion) {
		this.marketVersion = marketVersion;
	}

}
