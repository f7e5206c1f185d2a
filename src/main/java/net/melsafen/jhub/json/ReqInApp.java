/*
 * Request naming a sku, its type, a package name and a purchase token; each stays null until its
 * setter is called.
 */
package net.melsafen.jhub.json;

public class ReqInApp extends ReqGeneric {
	private String sku;
	private String type;
	private String packageName;
	private String purchaseToken;

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}
}
