/*
 * Base layer for synchronous JSON calls over HTTP POST. callJSonSyncService goes through
 * callBinSyncService to callStreamSyncService, which serializes the request with the shared Gson,
 * adds ticket, stan, sign and callerId headers and runs the download. The UTF-8 reply is then
 * parsed into the requested class. Failures become instances of that class with an error code: the
 * network code or 98 for transport errors, 99 for empty or unparsable replies. Gson, the date
 * format and the signing key are created lazily and kept per instance.
 */
package net.melsafen.jhub.service;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.melsafen.download.Download;
import net.melsafen.download.DownloadEvent;
import net.melsafen.download.DownloadListener;
import net.melsafen.download.Downloader;
import net.melsafen.download.RESTDownloader;
import net.melsafen.download.RESTParam;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.exception.NetworkException;
import net.melsafen.jhub.json.SonSuccess;

public class JSonService {
	public static final String TAG = JSonService.class.getSimpleName();
	private RSAPrivateKey signKey;
	private Gson gsonInstance;
	private SimpleDateFormat sdf;

	public static final String PATTERN = "yyyy/MM/dd HH:mm:ss";

	public SimpleDateFormat getSDFInstance() {
		if (sdf == null) {
			sdf = new SimpleDateFormat(PATTERN);
		}

		return sdf;
	}

	public Gson getGson() {
		if (gsonInstance == null) {
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(Date.class,
					new JsonDeserializer<Date>() {

						@Override
						public Date deserialize(JsonElement json, Type typeOfT,
								JsonDeserializationContext context)
								throws JsonParseException {
							try {
								// A date string that does not match PATTERN becomes null instead
								// of failing the whole parse.
								return getSDFInstance().parse(json.getAsString());
							} catch (ParseException e) {
								return null;
							}
						}

					});
			builder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {

				@Override
				public JsonElement serialize(Date src, Type typeOfSrc,
						JsonSerializationContext context) {
					if (src == null)
						return null;

					return new JsonPrimitive(getSDFInstance().format(src));
				}
			});
			gsonInstance = builder.create();
		}
		return gsonInstance;
	}

	public Object callJSonSyncService(String baseURL, String service,
			Object requestObject, Class<?> returnObjectClass, String token) {
		String strInput = null;


		try {
			byte[] input = callBinSyncService(baseURL, service, requestObject,
					token);
			try {
				strInput = new String(input, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}

			// An empty body is reported as error 99 rather than parsed, since Gson returns null
			// for empty input.
			if (strInput == null || strInput.length() == 0) {
				try {
					// Every error path needs returnObjectClass to be SonSuccess or a subclass with
					// a no-arg constructor. Otherwise the cast or newInstance fails, the catch
					// below tries the same construction again, and a RuntimeException escapes to
					// the caller.
					SonSuccess result = (SonSuccess) returnObjectClass
							.newInstance();
					result.setErrorCode(99);
					return result;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			return getGson().fromJson(strInput, returnObjectClass);

		}  catch(NetworkException e) {
			try {
				SonSuccess result = (SonSuccess) returnObjectClass
						.newInstance();
				result.setErrorCode(e.getErrorCode());
				return result;
			} catch (Exception e2) {
				throw new RuntimeException(e2);
			}

		} catch (Throwable e) {
			Log.e(CharkhoneSdkApp.TAG, TAG + "#JsonSyntaxException and other unknown exception", e);

			try {
				SonSuccess result = (SonSuccess) returnObjectClass
						.newInstance();
				result.setErrorCode(99);
				return result;
			} catch (Exception e2) {
				throw new RuntimeException(e2);
			}
		}

	}

	public byte[] callBinSyncService(String baseURL, String service,
			Object requestObject, String token) throws NetworkException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		callStreamSyncService(baseURL, service, requestObject, out, token);

		return out.toByteArray();
	}

	public void callStreamSyncService(String baseURL, String service,
			Object requestObject, OutputStream out, String token) throws NetworkException {
		Map<String, RESTParam> params = null;
		if (requestObject != null) {
			params = new HashMap<String, RESTParam>();
			// The whole request becomes one JSON string in the field "param", and that same string
			// is what gets signed.
			params.put("param", new RESTParam(null, getGson().toJson(requestObject)));
		}

		String addr = baseURL + service;
		Download download = new Download(addr, (Map) params, Download.Method.POST);
		download.headers = new HashMap<String, String>();
		// Only a non-blank token is sent as the ticket header.
		if (token != null && token.trim().length() > 0)
			download.headers.put("ticket", token);

		// A fresh random UUID per call, sent as stan and also signed, so two identical requests
		// carry different signatures.
		String stan = UUID.randomUUID().toString();
		download.headers.put("stan", stan);
		download.headers.put(
				"sign",
				sign((params != null && params.get("param") != null ? params
						.get("param").getValue() : null), token, stan));
		download.headers.put("callerId", CharkhoneSdkApp.getMe().getPackageName());

		download.setOutputStream(out);
		download.gzipped = shouldUseGzipForRequest();
		Downloader downloader = new RESTDownloader(download, new DownloadListener() {
			
			@Override
			public void downloadUpdated(Download source, DownloadEvent de) {
				// A failure event is turned into an exception. The catch below maps any exception
				// from startSync to a NetworkException with download.errorCode, or 98 when that is
				// 0.
				if(DownloadEvent.DOWNLOAD_FAIL.equals(de)){
					throw new RuntimeException(source.errorMsg);
				}
			}
		});
				
		try {
			downloader.startSync();
		} catch (Exception e) {
			throw new NetworkException(download.errorCode!=0? download.errorCode: 98);
		}

	}

	/**
	 * Signs the UTF-8 bytes of param, token and stan in that order with SHA256withRSA, skipping
	 * null parts, and returns unwrapped Base64. With no request object and no token, only the stan
	 * is signed. On any exception, such as a missing key, it returns an empty string.
	 */
	private String sign(String param, String token, String stan) {
		try {
			if (signKey == null)
				signKey = CharkhoneSdkApp.signKey;
			Signature sig = Signature.getInstance("SHA256withRSA");
			sig.initSign(signKey);
			if (param != null)
				sig.update(param.getBytes("UTF8"));
			if (token != null)
				sig.update(token.getBytes("UTF8"));
			if (stan != null) {
				sig.update(stan.getBytes("UTF8"));
			}

			return Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
 		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns true here and sets download.gzipped for every request; a subclass can override it to
	 * change that flag.
	 */
	public boolean shouldUseGzipForRequest() {
		return true;
	}

}
