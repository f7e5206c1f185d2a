package net.melsafen.jhub.jstore.activity;

import android.app.Activity;

/**
 * The SDK's purchase screen. Only the verify-code action that SmsReceiver broadcasts is here.
 */
public class InAppFacadeActivity extends Activity {
	public static String getVerifyCodeAction() {
		// Built from the class name, as in
		// net.melsafen.jhub.jstore.activity.InAppFacadeActivity.VERIFY_CODE; renaming or moving
		// the class changes the action.
		return InAppFacadeActivity.class.getName() + ".VERIFY_CODE";
	}
}
