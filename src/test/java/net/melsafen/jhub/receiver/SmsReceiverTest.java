/*
 * Checks that an incoming SMS becomes a verify-code broadcast only while the app is waiting for
 * one, only from an accepted sender, and only when the text has the expected marker and a long
 * enough number. deliver stores the waiting time in UserPrefs and sends an SMS_RECEIVED intent
 * built from a PDU. It then idles the main looper so the receiver runs, and collects and clears
 * the broadcasts the app sent.
 */
package net.melsafen.jhub.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.TestSdkApp;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;
import net.melsafen.jhub.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void init() {
		CharkhoneSdkApp.initSdk(app, TestSdkApp.secrets());
	}

	/** Delivers an SMS as the phone does and returns the verify codes the app broadcast. */
	private List<String> deliver(long waitingSince, String sender, String text) {
		// The time is set before each delivery; one older than WAIT_FOR_SMS_TIMEOUT makes the
		// receiver ignore the message.
		UserPrefs.putLong(UserPrefs.PREFS_WAITING_FOR_SMS_TIMESTAMP, waitingSince);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The pdus extra holds raw PDU byte arrays, the form the platform's SMS intent carries.
		sms.putExtra("pdus", new Object[] { StoreStandIn.pdu(sender, text) });
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> codes = new ArrayList<String>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (InAppFacadeActivity.getVerifyCodeAction().equals(sent.getAction())) {
				// Each verify-code broadcast must be addressed to the app's own package.
				assertEquals(app.getPackageName(), sent.getPackage());
				codes.add(sent.getStringExtra("verifyCode"));
			}
		}
		// Clearing the broadcasts keeps one call's codes out of the next call's result.
		shadowOf(app).clearBroadcastIntents();
		return codes;
	}

	@Test
	public void codeFromTheStoreIsBroadcast() {
		long now = System.currentTimeMillis();
		// Both the registration number and a short sender number are accepted. The code is the 5-
		// or 4-digit number, and the trailing ref 12 is too short to be taken.
		assertEquals("[48213]", deliver(now, "500014441444", "IranCell: your code is 48213").toString());
		assertEquals("[7051]", deliver(now, "98738222", "IranCell code 7051 ref 12").toString());
	}

	@Test
	public void otherSmsAreIgnored() {
		long now = System.currentTimeMillis();
		// There is one rejection per rule: the wait began a minute past the timeout, an ordinary
		// mobile number sent the text, the marker is missing, and 482 has only three digits.
		assertTrue(deliver(now - UserPrefs.WAIT_FOR_SMS_TIMEOUT - 60000, StoreStandIn.SMS_SENDER, "IranCell 48213").isEmpty());
		assertTrue(deliver(now, "09121111111", "IranCell 48213").isEmpty());
		assertTrue(deliver(now, StoreStandIn.SMS_SENDER, "Welcome 48213").isEmpty());
		assertTrue(deliver(now, StoreStandIn.SMS_SENDER, "IranCell 482").isEmpty());
	}
}
