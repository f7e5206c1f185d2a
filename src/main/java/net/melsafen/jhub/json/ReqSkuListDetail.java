/*
 * Request for sku details; skuList is a single String, and type and packageName go with it.
 */
package net.melsafen.jhub.json;

public class ReqSkuListDetail extends ReqGeneric {
	private String skuList;
	private String type;
	private String packageName;

	public void setSkuList(String skuList) {
		this.skuList = skuList;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
