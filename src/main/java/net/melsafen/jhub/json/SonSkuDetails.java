/*
 * Answer listing SonItems; ExampleRun reads the first for its sku.
 */
package net.melsafen.jhub.json;

import java.util.List;

public class SonSkuDetails extends SonSuccess {
	private List<SonItem> items;

	public List<SonItem> getItems() {
		return items;
	}
}
