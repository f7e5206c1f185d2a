/*
 * Checks that SDK setup records the host application and turns its two decimal secrets into the
 * RSA signing key, and that malformed secrets are refused. Robolectric builds TestSdkApp as the
 * application, and the first test expects that startup alone has filled both.
 */
package net.melsafen.jhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.security.interfaces.RSAPrivateKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestSdkApp.class)
public class CharkhoneSdkAppTest {

	@Test
	public void onCreateInitialisesTheSdkWithTheAppsSecrets() {
		// No initSdk call comes before these checks, so the application instance and the key must
		// come from the configured TestSdkApp's startup.
		assertSame(RuntimeEnvironment.getApplication(), CharkhoneSdkApp.getMe());
		RSAPrivateKey key = (RSAPrivateKey) TestSdkApp.KEYS.getPrivate();
		// The keys are compared by the two numbers that secrets() writes out, so the check holds
		// whether or not signKey is the same key object.
		assertEquals(key.getModulus(), CharkhoneSdkApp.signKey.getModulus());
		assertEquals(key.getPrivateExponent(), CharkhoneSdkApp.signKey.getPrivateExponent());
	}

	@Test
	public void badSecretsAreRefused() {
		try {
			// One string instead of a modulus and exponent pair must throw
			// IllegalArgumentException.
			CharkhoneSdkApp.initSdk(RuntimeEnvironment.getApplication(), new String[] { "1" });
			fail("one secret");
		} catch (IllegalArgumentException expected) {
		}
		try {
			CharkhoneSdkApp.initSdk(RuntimeEnvironment.getApplication(), new String[] { "12a", "7" });
			fail("non-numeric secret");
		} catch (RuntimeException expected) {
			assertEquals(NumberFormatException.class, expected.getCause().getClass());
		}
	}
}
