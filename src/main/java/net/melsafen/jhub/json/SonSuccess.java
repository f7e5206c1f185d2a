package net.melsafen.jhub.json;

/**
 * Base of every answer: a null or 0 errorCode means success.
 */
public class SonSuccess {
	private Integer errorCode;
	private String errorDetail;

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDetail() {
		return errorDetail;
	}
}
