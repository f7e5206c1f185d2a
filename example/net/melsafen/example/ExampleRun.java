/*
 * Runs the SDK's sign-up, sign-in and purchase calls in order against a StoreStandIn server. A
 * broadcast receiver catches the verify code that the SDK sends out after reading an incoming SMS,
 * and that code completes sign-in. The saved ticket then drives the sku lookup, the factor and the
 * payment. Nothing is asserted: each step only prints its result.
 */
package net.melsafen.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonItem;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;
import net.melsafen.jhub.jstore.service.URLFactory;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StoreStandIn;

/**
 * The host app's part, run in Robolectric against the stand-in store: sign in by the SMS code,
 * list an item and try to buy it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {
	/**
	 * Written by the receiver on the main looper and read once the looper has been idled, so it is
	 * null until the SMS broadcast has been handled.
	 */
	private String verifyCode;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreStandIn store = new StoreStandIn();
		// URLFactory.URL_BASE is static, so it is pointed at the store before any hub call is
		// made.
		URLFactory.URL_BASE = store.baseUrl();
		// The sku "coins100" with cost 50000 is what getSkuListDetails asks for below.
		store.addItem("coins100", "100 coins", 50000L);
		JHubService hub = JHubService.getInstance();
		String msisdn = "09123456789";
		System.out.println("store:        " + URLFactory.URL_BASE);

		// The receiver must be registered before the SMS broadcast; a code sent earlier would be
		// missed. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				verifyCode = intent.getStringExtra("verifyCode");
			}
		}, new IntentFilter(InAppFacadeActivity.getVerifyCodeAction()), Context.RECEIVER_NOT_EXPORTED);
		// Stores the current time as the start of the SMS wait, before regsign and before the SMS
		// arrives.
		UserPrefs.putLong(UserPrefs.PREFS_WAITING_FOR_SMS_TIMESTAMP, System.currentTimeMillis());
		SonAccount account = hub.regsign(msisdn);
		System.out.println("regsign:      " + msisdn + " -> username " + account.getUsername());

		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// One PDU holding the text the store keeps for this number, from StoreStandIn.SMS_SENDER.
		sms.putExtra("pdus", new Object[] { StoreStandIn.pdu(StoreStandIn.SMS_SENDER, store.sms(msisdn)) });
		app.sendBroadcast(sms);
		// Runs the queued broadcasts on the main looper so verifyCode is set before it is printed
		// and used.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("sms:          \"" + store.sms(msisdn) + "\" -> verify code " + verifyCode);

		SonSignIn signIn = hub.verifySignInOrSignup(msisdn, account.getUsername(), verifyCode);
		// The login is saved first and the ticket is read back through AccountUtil, which is the
		// value the later calls send.
		AccountUtil.saveAccountLogin(signIn.getUsername(), signIn.getTicket());
		String ticket = AccountUtil.getAccountTicket();
		System.out.println("verifysign:   " + signIn.getUsername() + ", ticket " + ticket);

		SonItem item = hub.getSkuListDetails("coins100", "inapp", app.getPackageName()).getItems().get(0);
		System.out.println("sku details:  coins100 = " + item.getTitle() + ", id " + item.getUuid() + ", "
				+ GeneralUtil.getTomanFormat(item.getCost()) + " Toman");

		// Makes the factor for the item's uuid with payment "mtn"; payByMtn then pays that factor
		// id.
		SonFactor factor = hub.makeFactor(ticket, item.getUuid(), "mtn", "1", "order-1");
		System.out.println("factor:       " + factor.getFactorId());
		SonSuccess paid = hub.payByMtn(ticket, factor.getFactorId(), msisdn);
		// The run does not check for success; the error code and its detail string are printed
		// whatever they are.
		System.out.println("payByMtn:     error " + paid.getErrorCode() + ": " + GeneralUtil.getErrorDetailStr(app, paid));
		store.stop();
	}
}
