/*
 * Holds one request's settings (URL, method, parameters, headers, TLS socket factory) and the
 * values a Downloader writes back into it: content length, CRC32, error code and message, and the
 * output stream that receives the body.
 */
package net.melsafen.download;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class Download {
	public static enum Method {
		POST, GET
	}

	/**
	 * -1 means no range; Downloader.run starts its byte position here otherwise, so progress and
	 * length checks include these earlier bytes.
	 */
	public long beginRange;
	public String url;
	public File file;

	public Map<String, String> headers;
	public Map<String, Object> paramsMap;
	public String errorMsg;
	public Method method;
	public int errorCode;
	public Throwable error;
	public SSLSocketFactory socketFactory;
	public Context context;
	public boolean gzipped;

	/**
	 * Set from the response Content-Length; -1 when the server sends none, which run treats as
	 * unknown length.
	 */
	public long lengthOfFile;
	/**
	 * Zero means no CRC check; a nonzero value is compared with the CRC32 of file.
	 */
	public long crc32;

	public OutputStream outputStream;

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	/**
	 * Returns the body only when it went to memory, as it does when run had to create the stream
	 * because none was set; a caller-supplied stream of another type gives null.
	 */
	public byte[] getData() {
		if (outputStream instanceof ByteArrayOutputStream) {
			return ((ByteArrayOutputStream) outputStream).toByteArray();
		}

		return null;
	}

	/**
	 * Defaults the method to POST and starts with an empty, mutable parameter map.
	 */
	public Download(String url) {
		super();
		method = Method.POST;
		beginRange = -1;
		this.url = url;
		paramsMap = new HashMap<String, Object>();
	}

	public Download(String url, Method method) {
		super();
		beginRange = -1;
		this.url = url;
		paramsMap = new HashMap<String, Object>();
		this.method = method;
	}

	public Download(String url, Map<String, Object> paramsMap) {
		super();
		method = Method.POST;
		beginRange = -1;
		this.url = url;
		this.paramsMap = paramsMap;
	}

	public Download(String url, Map<String, Object> paramsMap, Method method) {
		super();
		beginRange = -1;
		this.url = url;
		this.paramsMap = paramsMap;
		this.method = method;
	}

	public void addParam(String key, String value) {
		paramsMap.put(key, value);
	}

	public void setFileForCRCValidation(File file) {
		this.file = file;
	}

	/**
	 * Two downloads match on URL, parameters and method only; range, headers and results are
	 * ignored.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Download) {
			Download d = (Download) obj;
			if (d.url.equals(url) && d.paramsMap.equals(paramsMap) && d.method.equals(method)) {
				return true;
			}
		}
		return false;
	}

}
