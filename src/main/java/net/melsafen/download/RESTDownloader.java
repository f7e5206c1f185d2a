/*
 * Sends each request as an HTTP POST with a JSON content type and returns the response body
 * stream, unwrapped from gzip or deflate when the server used one. The connection is kept in
 * httpConn so URLDownloader.closeConnection can release it after run finishes. A non-200 status
 * stores the code and error body in the Download and returns null; any exception is rethrown as a
 * RuntimeException, which run reports as a failure.
 */
package net.melsafen.download;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

public class RESTDownloader extends URLDownloader {

	public RESTDownloader(Download download, DownloadListener downloadListener) {
		super(download, downloadListener);
	}

	/**
	 * Ranged and GET requests throw, so only POST without a range reaches the network.
	 */
	@Override
	protected InputStream openHttpConnection(Download download) {
		// not implemented yet
		if (download.beginRange != -1) {
			throw new RuntimeException("Not Implemented");
		}

		if (Download.Method.GET.equals(download.method)) {
			throw new RuntimeException("Not Implemented");
		}
		return openHttpConnectionPOST(download);
	}

	protected InputStream openHttpConnectionPOST(Download download) {
		try {
			URL url = new URL(download.url);

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			httpConn = connection;
			String proto = url.getProtocol();

			// A custom socket factory applies only to https URLs.
			if ("https".equals(proto) && download.socketFactory != null) {
				HttpsURLConnection sconn = (HttpsURLConnection) connection;
				sconn.setSSLSocketFactory(download.socketFactory);
			}

			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Accept-Encoding",
					download.gzipped ? "gzip, deflate" : "deflate");
			connection.setRequestProperty("Content-Type",
					"application/json;charset=UTF-8");
			connection.setDoInput(true);
			connection.setUseCaches(false);

			if (keepAlive) {
				connection.setRequestProperty("Connection", "Keep-Alive");
			} else {
				connection.setRequestProperty("Connection", "close");
			}

			connection.setRequestProperty("User-Agent", "Melsafen/Mobile FW");

			// Caller headers are set last, so they replace any default with the same name.
			if (download.headers != null) {
				for (String key : download.headers.keySet()) {
					connection.setRequestProperty(key, download.headers.get(key));
				}
			}

			if (download.paramsMap != null) {
				// The body comes from the "param" entry, which must be a RESTParam: its key, if
				// any, then its value, as UTF-8.
				RESTParam param = (RESTParam) download.paramsMap.get("param");

				if (param != null) {
					connection.setDoOutput(true);
					OutputStreamWriter oStreamWriter = new OutputStreamWriter(
							connection.getOutputStream(), "UTF-8");
					if (param.getKey() != null) {
						oStreamWriter.write(param.getKey());
					}
					oStreamWriter.write(param.getValue());
					oStreamWriter.flush();
				}
			}

			// Getting the status sends the request; loadHeaders then replaces download.headers
			// with the response headers.
			int response = connection.getResponseCode();
			loadHeaders(connection);

			if (response == HttpURLConnection.HTTP_OK) {
				download.lengthOfFile = connection.getContentLength();
				// For gzip the gzipped flag stays as requested; deflate and plain responses set it
				// explicitly.
				if ("gzip".equals(connection.getContentEncoding())) {
					return new GZIPInputStream(connection.getInputStream());
				} else if ("deflate".equals(connection.getContentEncoding())) {
					// deflate is always offered, and its Content-Length too is of the compressed
					// body, so run() treats it as it does gzip.
					download.gzipped = true;
					return new InflaterInputStream(connection.getInputStream());
				} else {
					download.gzipped = false;
					return connection.getInputStream();
				}
			} else {
				// Failure to read the error body is ignored; the method then returns null and run
				// reports DOWNLOAD_FAIL.
				try {
					download.errorCode = response;
					InputStream in = connection.getErrorStream();
					download.errorMsg = readStringStream(in);

				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
			// The message is kept on the Download before rethrowing, since only the message text
			// is carried on.
			download.errorMsg = String.valueOf(e);
			throw new RuntimeException(e.getMessage());
		}

		return null;
	}

	/**
	 * Nothing to cancel here; run still calls closeConnection, which disconnects.
	 */
	@Override
	protected void abortRequest() {
	}

}
