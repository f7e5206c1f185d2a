package net.melsafen.jhub.json;

import java.util.List;

/**
 * A page of purchases; continuationToken, when set, asks for the next page.
 */
public class SonPurchaseList extends SonSuccess {
	private List<SonItem> items;
	private String continuationToken;

	public List<SonItem> getItems() {
		return items;
	}

	public String getContinuationToken() {
		return continuationToken;
	}
}
