/*
 * Request carrying a purchase token and a package name, each null until set.
 */
package net.melsafen.jhub.json;

public class ReqConsumePurchase extends ReqGeneric {
	private String purchaseToken;
	private String packageName;

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
