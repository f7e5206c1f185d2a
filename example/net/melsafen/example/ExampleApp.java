package net.melsafen.example;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;

import net.melsafen.jhub.CharkhoneSdkApp;

/**
 * A host app: subclassing CharkhoneSdkApp starts the SDK when Android creates the app.
 */
public class ExampleApp extends CharkhoneSdkApp {

	/**
	 * The modulus and private exponent of the app's signing key, in decimal. A real app gets its key
	 * from the store; this one makes a key at start.
	 */
	@Override
	public String[] getSecrets() {
		try {
			// A new key is made on every call, so two calls never return the same secrets.
			RSAPrivateKey key = (RSAPrivateKey) KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
			// The order is fixed: the modulus comes first, then the private exponent, both as
			// base-10 strings.
			return new String[] { key.getModulus().toString(), key.getPrivateExponent().toString() };
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
