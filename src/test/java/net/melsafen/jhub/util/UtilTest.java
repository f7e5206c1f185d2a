/*
 * Checks the SDK's utility helpers: the alert dialog from DialogPal, HubTask's routing of results
 * by error code, and the login saved by AccountUtil. It also covers GeneralUtil's formatting,
 * number validation, error texts and tablet test, and SystemUtils' Persian digits. Each test first
 * runs initSdk so the helpers have the application, and result builds a SonSuccess from JSON the
 * way a server answer arrives.
 */
package net.melsafen.jhub.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.TestSdkApp;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.util.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void init() {
		CharkhoneSdkApp.initSdk(app, TestSdkApp.secrets());
	}

	private static SonSuccess result(Integer code, String detail) {
		// A null code or detail becomes a JSON null, so Gson leaves that field null rather than
		// storing the text null.
		return new Gson().fromJson("{\"errorCode\":" + code + ",\"errorDetail\":" + (detail == null ? null : '"' + detail + '"') + "}",
				SonSuccess.class);
	}

	@Test
	public void alertShowsAndDismissesOnItsButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener records whether the dialog still showed when dismiss fired; a list is used
		// so the anonymous class can add to it.
		final List<Boolean> showingWhenDismissed = new ArrayList<Boolean>();
		DialogPal.alert(activity, "Title", "Message", "Got it", null, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				showingWhenDismissed.add(((Dialog) dialog).isShowing());
			}
		});
		// Idling the main looper lets the alert show before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title", ((TextView) dialog.findViewById(R.id.dialogpal_title)).getText().toString());
		assertEquals("Message", ((TextView) dialog.findViewById(R.id.dialogpal_message)).getText().toString());
		// The button is found by the platform id button1.
		Button button = (Button) dialog.findViewById(android.R.id.button1);
		assertEquals("Got it", button.getText().toString());
		button.performClick();
		// The dialog still reported showing inside onDismiss and stopped showing afterwards.
		assertEquals("[true]", showingWhenDismissed.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void hubTaskSendsErrorCodesToOnError() throws Exception {
		final List<String> calls = new ArrayList<String>();
		// Null and 0 are expected to go to onResult, and 503 to onError.
		for (final Integer code : new Integer[] { null, 0, 503 }) {
			new HubTask<Void, Void, SonSuccess>() {
				@Override
				protected SonSuccess doInBackground(Void... params) {
					return result(code, null);
				}

				@Override
				protected void onResult(SonSuccess result) {
					calls.add("result " + result.getErrorCode());
				}

				@Override
				protected void onError(SonSuccess result) {
					calls.add("error " + result.getErrorCode());
				}
			}.execute().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[result null, result 0, error 503]", calls.toString());
	}

	@Test
	public void savedLogin() {
		AccountUtil.saveAccountLogin("user1", "ticket-1");
		assertEquals("ticket-1", AccountUtil.getAccountTicket());
		// After removeAccount no ticket is left, so getAccountTicket returns null.
		AccountUtil.removeAccount();
		assertNull(AccountUtil.getAccountTicket());
	}

	@Test
	public void generalRules() {
		// 12345 comes out as 1,234: the last digit is dropped and thousands are separated by
		// commas.
		assertEquals("1,234", GeneralUtil.getTomanFormat(12345L));
		assertTrue(GeneralUtil.validateMobileNumber("09123456789"));
		// Only the 11-digit form starting with 09 passes. A missing leading 0, a country code,
		// spaces, an extra digit or null all fail.
		for (String bad : new String[] { "9123456789", "+989123456789", "0912 345 6789", "091234567890", null }) {
			assertFalse(bad, GeneralUtil.validateMobileNumber(bad));
		}
		// For these codes the app's own string replaces whatever detail the server sent.
		int[] codes = { 98, 99, 500, 503, 120, 401 };
		int[] strings = { R.string.failed_connect, R.string.failed_empty_result, R.string.failed_service,
				R.string.failed_temp_down, R.string.invalid_uuid, R.string.failed_download_401 };
		for (int i = 0; i < codes.length; i++) {
			assertEquals(app.getString(strings[i]), GeneralUtil.getErrorDetailStr(app, result(codes[i], "server text")));
		}
		// For other codes the server's detail is shown, or, when there is none, the error_number
		// text followed by the code.
		assertEquals("Not paid", GeneralUtil.getErrorDetailStr(app, result(402, "Not paid")));
		assertEquals(app.getString(R.string.error_number) + " 402", GeneralUtil.getErrorDetailStr(app, result(402, null)));
		// Latin digits become the digits U+06F1, U+06F2 and U+06F0, and the rest of the text is
		// kept.
		assertEquals("\u06f1\u06f2\u06f0 Toman", SystemUtils.getPersianText("120 Toman"));
	}

	@Test
	@Config(qualifiers = "large-hdpi")
	public void largeHdpiScreenIsATablet() {
		// A large hdpi screen counts as a tablet, while the normal screen in the next test does
		// not.
		assertTrue(GeneralUtil.isTabletDevice(app));
	}

	@Test
	@Config(qualifiers = "normal-hdpi")
	public void normalScreenIsNot() {
		assertFalse(GeneralUtil.isTabletDevice(app));
	}
}
