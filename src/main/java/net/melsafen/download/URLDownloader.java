/*
 * Adds HttpURLConnection handling to Downloader: response headers are copied into the Download,
 * and closeConnection disconnects whatever connection a subclass stored in httpConn.
 */
package net.melsafen.download;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class URLDownloader extends Downloader {

	protected HttpURLConnection httpConn;
	/**
	 * Static, so one setting affects every instance.
	 */
	protected static boolean keepAlive = false;

	/**
	 * Milliseconds, used for both connect and read timeouts.
	 */
	protected static final int TIME_OUT = 30000;

	public URLDownloader(Download download, DownloadListener downloadListener) {
		super(download, downloadListener);
	}

	/**
	 * A download-crc header must be a decimal number or parseLong throws; other headers are stored
	 * lowercased with only their first value, skipping the null key.
	 */
	protected void loadHeaders(final HttpURLConnection c) {
		String crc = c.getHeaderField("download-crc");
		if (crc != null && crc.length() > 0) {
			download.crc32 = Long.parseLong(crc);
		}

		Map<String, String> headers = new HashMap<String, String>();
		Map<String, List<String>> map = c.getHeaderFields();
		Set<String> keys = map.keySet();
		for (String k : keys) {
			if (k != null) {
				headers.put(k.toLowerCase(), map.get(k).get(0));
			}
		}

		download.headers = headers;
	}

	@Override
	protected void closeConnection() {
		// Disconnect errors are ignored so cleanup in run always finishes.
		try {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		} catch (Exception e) {

		}
	}

}
