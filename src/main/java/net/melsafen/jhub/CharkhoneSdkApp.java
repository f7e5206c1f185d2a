/*
 * Holds SDK state in static fields: the application context, an RSA private key built from two
 * decimal secrets, and a flag. Setup runs from a subclass's onCreate, which supplies getSecrets,
 * or from a direct initSdk call. Both paths store the context, build the key, then let DeviceInfo
 * read identifiers through getMe.
 */
package net.melsafen.jhub;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;

public abstract class CharkhoneSdkApp extends Application {
	private static Context me;
	private static final int SDK_VERSION = 1000002;
	public static String TAG = CharkhoneSdkApp.class.getSimpleName();
	public static RSAPrivateKey signKey;
	public static boolean forceToUseSDK;

	/**
	 * When initSdk has not run, this only logs and still returns null, and callers such as
	 * checkPermission then dereference that null.
	 */
	public static Context getMe() {
		if (me == null) {
			Log.e(TAG,
					"You must initialize CharkhoneSdkApp first. Make sure your Application class extends CharkhoneSdkApp or call initSdk directly.");
		}

		return me;
	}

	@SuppressLint("NewApi")
	private static void setMe(Context context) {
		me = context;
	}

	public abstract String[] getSecrets();

	public void onCreate() {
		super.onCreate();

		initSdk(this, getSecrets());

	}

	/**
	 * Call this function if you are not subclassing CharkhoneSdkApp. Make sure
	 * you call this function before using SDK.
	 * 
	 * @param context
	 */
	public static void initSdk(Context context, String[] secrets, boolean forceUseCService) {
		// The context is stored before the secrets are checked, so an invalid array still leaves
		// it set. DeviceInfo.initStatics reads the context through getMe, so it must run after
		// this line.
		setMe(context);
		if (secrets == null || secrets.length != 2) {
			throw new IllegalArgumentException("secrets parameter must be an numeric array of length 2.");
		}
		signKey = makePrivateKeyFromString(secrets[0], secrets[1]);

		forceToUseSDK = forceUseCService;
		DeviceInfo.initStatics();

	}

	public static void initSdk(Context context, String[] secrets) {
		setMe(context);
		if (secrets == null || secrets.length != 2) {
			throw new IllegalArgumentException("secrets parameter must be an numeric array of length 2.");
		}
		signKey = makePrivateKeyFromString(secrets[0], secrets[1]);

		// The two-argument form always resets the flag to false, even if an earlier call set it.
		forceToUseSDK = false;
		DeviceInfo.initStatics();

	}

	public static boolean checkPermission(String perm) {
		return getMe().checkCallingOrSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;

	}

	/**
	 * Both strings are trimmed and read as base-10 integers, the first as the modulus and the
	 * second as the private exponent. Non-numeric input, or a key the factory rejects, is rethrown
	 * as a RuntimeException that keeps the cause.
	 */
	private static RSAPrivateKey makePrivateKeyFromString(String mod, String code) {
		try {
			BigInteger modulus = new BigInteger(mod.trim());
			BigInteger privateExponent = new BigInteger(code.trim());
			RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(modulus, privateExponent);
			KeyFactory fact = KeyFactory.getInstance("RSA");

			return (RSAPrivateKey) fact.generatePrivate(keySpec);
		} catch (Exception e) {
			throw new RuntimeException(
					"Could not parse secret keys. Secret key items should contain numeric characters only.",
					e);
		}
	}

	public static int getSdkVersion() {
		return SDK_VERSION;
	}
}
