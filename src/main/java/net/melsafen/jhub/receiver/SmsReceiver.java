/*
 * Pulls a numeric verification code out of an incoming SMS and rebroadcasts it inside the app.
 * onReceive acts only while a waiting window recorded in UserPrefs is open. It joins the message
 * parts and checks the sender against two fixed numbers and the marketId resource. sendMtnCode
 * then extracts the digits and sends them on InAppFacadeActivity's verify-code action.
 */
package net.melsafen.jhub.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;
import net.melsafen.jhub.util.UserPrefs;

public class SmsReceiver extends BroadcastReceiver {
	private static final String TAG = SmsReceiver.class.getSimpleName();

	private static final String IRANCELL_REG_SMS_NUMBER = "738222";
	private static final String CHARKHONEH_REG_SMS_NUMBER = "500014441444";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.d(CharkhoneSdkApp.TAG, TAG + "#Received sms");
			// The window is open while fewer than WAIT_FOR_SMS_TIMEOUT ms have passed since the
			// stored timestamp. With nothing stored, the default 0 makes the gap huge, so the SMS
			// is skipped.
			if (Math.abs(System.currentTimeMillis() - UserPrefs.getLong(UserPrefs.PREFS_WAITING_FOR_SMS_TIMESTAMP, 0L)) < UserPrefs.WAIT_FOR_SMS_TIMEOUT) {
				final Bundle bundle = intent.getExtras();
				SmsMessage[] msgs = null;
				String str = "";
	
				if (bundle != null) {
					final Object[] pdus = (Object[]) bundle.get("pdus");
					msgs = new SmsMessage[pdus.length];
					for (int i = 0; i < msgs.length; i++) {
						msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
				}
				// A long SMS arrives as several PDUs; their bodies are joined in order so a code
				// split across parts is still found.
				for (SmsMessage msg : msgs) {
					str += msg.getMessageBody();
				}
				
				// Only the first part's sender is checked. The match uses contains, so an address
				// with a country prefix or extra digits around the number still matches.
				String sender = msgs[0].getOriginatingAddress();
				if ((isCharkhonehRegisterationSms(sender) || isIrancellPaymentRegSms(sender))
				    && getContext().getResources().getString(R.string.marketId).equals("2")) {
					if (str.contains("IranCell")) {
						sendMtnCode(str);
					}
		        } 
			} else {
				Log.d(CharkhoneSdkApp.TAG, TAG + "#Skipped sms handling for timeout passed.");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
  }
	
	private void sendMtnCode(String sms){
		if (sms != null && getContext() != null) {
			// Takes the first run of four or more digits: "code 58213, valid 10 min" yields
			// "58213". A body with no such run sends nothing.
			Matcher matcher = Pattern.compile("\\d{4,}").matcher(sms);
			if (matcher.find()) {
				String verifyCode = matcher.group();
				Intent broadcastIntent = new Intent(InAppFacadeActivity.getVerifyCodeAction());
				// setPackage limits delivery to receivers in this app's own package.
				broadcastIntent.setPackage(getContext().getPackageName());
				broadcastIntent.putExtra("verifyCode", verifyCode);
				getContext().sendBroadcast(broadcastIntent);
			}
		}
	}
	
	private Context getContext(){
		return CharkhoneSdkApp.getMe();
	}

	private boolean isCharkhonehRegisterationSms(String smsSenderNumber) {
		if (smsSenderNumber.contains(CHARKHONEH_REG_SMS_NUMBER)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isIrancellPaymentRegSms(String smsSenderNumber) {
		if (smsSenderNumber.contains(IRANCELL_REG_SMS_NUMBER)) {
			return true;
		} else {
			return false;
		}
	}

}
