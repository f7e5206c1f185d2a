package net.melsafen.jhub;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;

/**
 * A host app as it joins the SDK. One key for the whole run, since JSonService keeps the first
 * key it signs with.
 */
public class TestSdkApp extends CharkhoneSdkApp {
	public static final KeyPair KEYS = makeKeys();

	private static KeyPair makeKeys() {
		try {
			// Every Java platform must provide RSA, so a missing one means a broken runtime, not a
			// case to handle.
			return KeyPairGenerator.getInstance("RSA").generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Modulus, then private exponent, both in decimal: the pair initSdk takes.
	 */
	public static String[] secrets() {
		RSAPrivateKey key = (RSAPrivateKey) KEYS.getPrivate();
		return new String[] { key.getModulus().toString(), key.getPrivateExponent().toString() };
	}

	@Override
	public String[] getSecrets() {
		return secrets();
	}
}
