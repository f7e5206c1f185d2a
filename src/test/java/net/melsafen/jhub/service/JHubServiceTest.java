/*
 * Drives JHubService through sign-in by SMS code, catalogue lookup, purchase, consumption and
 * failure handling against a local StoreStandIn HTTP server, and checks what the requests carry.
 * Before each test the SDK is initialised and URLFactory.URL_BASE is pointed at a new server,
 * which is stopped afterwards. Each new server starts with an empty catalogue, no tickets and
 * paying off. signIn is the shared step that yields a ticket and saves it through AccountUtil.
 */
package net.melsafen.jhub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.TestSdkApp;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonItem;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.jstore.service.URLFactory;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.GeneralUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class JHubServiceTest {
	private static final String MSISDN = "09123456789";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The service comes from getInstance and is shared by the tests, while each test's store state
	 * lives in its own server.
	 */
	private final JHubService hub = JHubService.getInstance();
	private StoreStandIn store;

	@Before
	public void startStore() throws Exception {
		CharkhoneSdkApp.initSdk(app, TestSdkApp.secrets());
		store = new StoreStandIn();
		// URL_BASE is static, so every later request in the test goes to this server until a test
		// sets it again.
		URLFactory.URL_BASE = store.baseUrl();
	}

	@After
	public void stopStore() {
		store.stop();
	}

	private String signIn() {
		// regsign makes the server hold a code for the number and record its SMS text. The first
		// run of four or more digits in that text is taken as the code.
		String username = hub.regsign(MSISDN).getUsername();
		Matcher code = Pattern.compile("\\d{4,}").matcher(store.sms(MSISDN));
		assertTrue(code.find());
		SonSignIn signIn = hub.verifySignInOrSignup(MSISDN, username, code.group());
		assertNull(signIn.getErrorCode());
		// Saving the login lets later calls read the ticket back through
		// AccountUtil.getAccountTicket.
		AccountUtil.saveAccountLogin(signIn.getUsername(), signIn.getTicket());
		return signIn.getTicket();
	}

	@Test
	public void mtnSignIn() {
		String ticket = signIn();
		assertEquals(AccountUtil.getAccountTicket(), ticket);
		assertEquals("user" + MSISDN, hub.getAccount(AccountUtil.getAccountTicket()).getUsername());

		String username = hub.regsign(MSISDN).getUsername();
		// The second regsign makes a fresh code between 10000 and 99999, so 0000 never matches and
		// verifysign answers 403.
		assertEquals(403, (int) hub.verifySignInOrSignup(MSISDN, username, "0000").getErrorCode());
	}

	@Test
	public void purchase() {
		String ticket = signIn();
		// addItem returns the catalogue id, which makeFactor sends as articleId.
		long articleId = store.addItem("coins", "100 coins", 50000L);
		SonFactor factor = hub.makeFactor(ticket, articleId, "mtn", "1", "p-1");
		assertNull(factor.getErrorCode());
		// With paying off the server answers 402 and keeps the factor, and no purchase is
		// recorded.
		assertEquals(402, (int) hub.payByMtn(ticket, factor.getFactorId(), MSISDN).getErrorCode());
		assertTrue(hub.getPurchases(ticket, "inapp", app.getPackageName(), null).getItems().isEmpty());

		// With paying on, the same factor is charged and becomes one purchase with a new uuid.
		// That uuid is then used as the purchase token.
		store.setPaying(true);
		assertNull(hub.payByMtn(ticket, factor.getFactorId(), MSISDN).getErrorCode());
		List<SonItem> bought = hub.getPurchases(ticket, "inapp", app.getPackageName(), null).getItems();
		assertEquals(1, bought.size());
		assertEquals("100 coins", bought.get(0).getTitle());
		String token = String.valueOf(bought.get(0).getUuid());
		// cancelRenewSubscribe returns the purchase without removing it. consumePurchase removes
		// it, so the second consume gets 120 for an unknown token.
		assertEquals(bought.get(0).getUuid(), hub.cancelRenewSubscribe(ticket, token, app.getPackageName()).getUuid());
		assertNull(hub.consumePurchase(ticket, token, app.getPackageName()).getErrorCode());
		assertTrue(hub.getPurchases(ticket, "inapp", app.getPackageName(), null).getItems().isEmpty());
		assertEquals(120, (int) hub.consumePurchase(ticket, token, app.getPackageName()).getErrorCode());
	}

	@Test
	public void catalogue() {
		store.addItem("coins", "100 coins", 50000L);
		store.addItem("gems", "5 gems", 20000L);
		// Items come back in the order of the sku list, not the order they were added, so gems is
		// first.
		List<SonItem> items = hub.getSkuListDetails("gems,coins", "inapp", app.getPackageName()).getItems();
		assertEquals("5 gems", items.get(0).getTitle());
		assertEquals(Long.valueOf(50000L), items.get(1).getCost());
		// Only getInAppContent needs a ticket here; skuDetails is answered without one.
		assertEquals("100 coins", hub.getInAppContent(signIn(), "coins", "inapp", app.getPackageName()).getTitle());
		// A single unknown sku fails the whole list with 120.
		assertEquals(120, (int) hub.getSkuListDetails("coins,none", "inapp", app.getPackageName()).getErrorCode());
	}

	@Test
	public void errorPaths() throws Exception {
		// The server answers a null ticket with HTTP 401 and a plain-text body, and the service
		// must report that as error code 401.
		assertEquals(401, (int) hub.getPurchases(null, "inapp", app.getPackageName(), null).getErrorCode());

		// This server answers 200 with HTML, and the service must report the unparsable answer as
		// 99.
		HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		notJson.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("<html>down</html>".getBytes());
			ex.close();
		});
		notJson.start();
		URLFactory.URL_BASE = "http://127.0.0.1:" + notJson.getAddress().getPort() + "/";
		assertEquals(99, (int) hub.getMSISDN().getErrorCode());
		notJson.stop(0);

		// Once that server has stopped, nothing listens on its port, so the call cannot connect
		// and gets 98, shown with the failed_connect text.
		SonSuccess down = hub.getMSISDN();
		assertEquals(98, (int) down.getErrorCode());
		assertEquals(app.getString(R.string.failed_connect), GeneralUtil.getErrorDetailStr(app, down));
	}

	@Test
	public void requestsAreSignedAndDescribeTheDevice() throws Exception {
		// The server keeps the last body and headers, so this reads back the number, the SDK
		// version and the device fields the service sent.
		hub.regsign(MSISDN);
		JsonObject body = JsonParser.parseString(store.lastBody).getAsJsonObject();
		assertEquals(MSISDN, body.get("mtnNum").getAsString());
		assertEquals(CharkhoneSdkApp.getSdkVersion(), body.get("marketVersion").getAsInt());
		assertEquals(2, body.get("marketPort").getAsInt());
		assertEquals(android.os.Build.MODEL, body.get("model").getAsString());
		assertNotNull(body.get("featureMask"));
		// The callerId header carries the host app's package name.
		assertEquals(app.getPackageName(), store.lastHeaders.getFirst("callerId"));

		String ticket = signIn();
		hub.getAccount(ticket);
		// The sign header must be a Base64 SHA256withRSA signature over the body, the ticket and
		// the stan header, joined in that order. It must verify with the public half of the key
		// pair whose private half initSdk received.
		Signature sig = Signature.getInstance("SHA256withRSA");
		sig.initVerify(TestSdkApp.KEYS.getPublic());
		sig.update((store.lastBody + ticket + store.lastHeaders.getFirst("stan")).getBytes(StandardCharsets.UTF_8));
		assertTrue(sig.verify(Base64.decode(store.lastHeaders.getFirst("sign"), Base64.DEFAULT)));
	}
}
