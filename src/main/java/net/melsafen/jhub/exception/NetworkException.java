package net.melsafen.jhub.exception;

/**
 * A failed call to the store server: an HTTP status, or 98 when no answer came.
 */
public class NetworkException extends Exception {
	private final int errorCode;

	public NetworkException(int errorCode) {
		// The code also goes into the message, as in "network error 404".
		super("network error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
