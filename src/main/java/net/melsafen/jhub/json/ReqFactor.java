/*
 * Request with an article id, a factor id, a type, a payment and a developer payload, each null
 * until set.
 */
package net.melsafen.jhub.json;

public class ReqFactor extends ReqGeneric {
	/**
	 * Boxed Long ids, so an unset id stays null rather than 0.
	 */
	private Long articleId;
	private Long factorId;
	private String type;
	private String payment;
	private String developerPayload;

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public void setFactorId(Long factorId) {
		this.factorId = factorId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}
}
