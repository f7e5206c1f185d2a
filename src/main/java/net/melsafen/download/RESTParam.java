package net.melsafen.download;

/**
 * A request body part: RESTDownloader writes the key, when there is one, then the value.
 */
public class RESTParam {
	private String key;
	private String value;

	/**
	 * With a null key only the value is written, as a raw body.
	 */
	public RESTParam(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
