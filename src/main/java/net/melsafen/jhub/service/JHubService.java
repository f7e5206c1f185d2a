/*
 * Client for the store's web service. Each method fills one request object and posts it through
 * callJSonSyncService to URLFactory.URL_BASE plus a fixed path, then casts the parsed reply.
 * Ordinary network or parse failures come back as an instance of the reply class carrying an error
 * code, not as exceptions, so callers must check that code. A token, when given, is sent as the
 * ticket header; calls passing null send none.
 */
package net.melsafen.jhub.service;

import net.melsafen.jhub.DeviceInfo;
import net.melsafen.jhub.json.ReqConsumePurchase;
import net.melsafen.jhub.json.ReqFactor;
import net.melsafen.jhub.json.ReqGeneric;
import net.melsafen.jhub.json.ReqInApp;
import net.melsafen.jhub.json.ReqMtn;
import net.melsafen.jhub.json.ReqPurchases;
import net.melsafen.jhub.json.ReqSkuListDetail;
import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonItem;
import net.melsafen.jhub.json.SonPurchaseList;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSkuDetails;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.jstore.service.URLFactory;

public class JHubService extends JSonService {
	private JHubService() {
	}

	private static JHubService instance;

	/**
	 * Created on the first call and reused afterwards; the private constructor leaves this as the
	 * only way to obtain one.
	 */
	public static JHubService getInstance() {
		if (instance == null)
			instance = new JHubService();
		return instance;
	}

	/**
	 * The request carries no fields of its own; the account is identified by the token alone.
	 */
	public SonSignUp getAccount(String token) {
		ReqGeneric req = new ReqGeneric();
		return (SonSignUp) callJSonSyncService(URLFactory.URL_BASE, "ws/account/query",
				req, SonSignUp.class, token);
	}

	public SonSuccess getMSISDN() {
		ReqGeneric req = new ReqGeneric();
		return (SonSuccess) callJSonSyncService(URLFactory.URL_BASE, "ws/account/msisdn",
				req, SonSuccess.class, null);
	}

	/**
	 * Generic request fields are reused: pgCode goes into type, pgVersion into payment and
	 * incrementalFactorNo into developerPayload.
	 */
	public SonFactor makeFactor(String token, Long articleId, String pgCode,
			String pgVersion, String incrementalFactorNo) {
		ReqFactor reqFactor = new ReqFactor();
		reqFactor.setArticleId(articleId);
		reqFactor.setType(pgCode);
		reqFactor.setPayment(pgVersion);
		reqFactor.setDeveloperPayload(incrementalFactorNo);
		return (SonFactor) callJSonSyncService(URLFactory.URL_BASE, "ws/factor/make",
				reqFactor, SonFactor.class, token);
	}

	public SonSuccess payByMtn(String token, Long factorId,
			String mtnPhoneNumber) {
		ReqFactor req = new ReqFactor();
		// The phone number travels in the type field, next to the factor id.
		req.setType(mtnPhoneNumber);
		req.setFactorId(factorId);
		return (SonSuccess) callJSonSyncService(URLFactory.URL_BASE, "ws/factor/payByMtn",
				req, SonSuccess.class, token);
	}

	public SonContent getInAppContent(String token, String marketGroup,
			String id, String name) {
		// marketGroup is sent as sku, id as type and name as packageName.
		ReqInApp req = new ReqInApp();
		req.setSku(marketGroup);
		req.setType(id);
		req.setPackageName(name);
		return (SonContent) callJSonSyncService(URLFactory.URL_BASE, "ws/inApp2/query",
				req, SonContent.class, token);
	}

	public SonSkuDetails getSkuListDetails(String skulist, String type, String packageName) {
		ReqSkuListDetail req = new ReqSkuListDetail();
		req.setSkuList(skulist);
		req.setType(type);
		req.setPackageName(packageName);
		// Called without a token, so no ticket header is sent and the token part of the signature
		// is skipped.
		return (SonSkuDetails) callJSonSyncService(URLFactory.URL_BASE, "ws/inApp2/skuDetails",
				req, SonSkuDetails.class, null);
	}

	public SonPurchaseList getPurchases(String token, String type, String packageName, String continuationToken) {
		ReqPurchases req = new ReqPurchases();
		req.setType(type);
		req.setPackageName(packageName);
		// continuationToken is forwarded exactly as given.
		req.setContinuationToken(continuationToken);
		return (SonPurchaseList) callJSonSyncService(URLFactory.URL_BASE, "ws/inApp2/purchases",
				req, SonPurchaseList.class, token);
	}

	public SonSuccess consumePurchase(String token, String purchaseToken, String packageName) {
		ReqConsumePurchase req = new ReqConsumePurchase();
		req.setPurchaseToken(purchaseToken);
		req.setPackageName(packageName);
		return (SonSuccess) callJSonSyncService(URLFactory.URL_BASE, "ws/inApp2/consumePurchase",
				req, SonSuccess.class, token);
	}

	public SonItem cancelRenewSubscribe(String token, String purchaseToken, String packageName) {
		ReqInApp req = new ReqInApp();
		req.setPurchaseToken(purchaseToken);
		req.setPackageName(packageName);
		return (SonItem) callJSonSyncService(URLFactory.URL_BASE, "ws/inApp2/cancelRenewSubscribe",
				req, SonItem.class, token);
	}

	public SonAccount regsign(String msisdn) {
		ReqMtn req = new ReqMtn();
		req.setMtnNum(msisdn);
		// Device details are added to the request before it is serialized, so they are covered by
		// the signature too.
		DeviceInfo.setDeviceInfo(req);
		return (SonAccount) callJSonSyncService(URLFactory.URL_BASE, "ws/mtn/regsign",
				req, SonAccount.class, null);
	}

	public SonSignIn verifySignInOrSignup(String msisdn, String token, String code) {
		ReqMtn req = new ReqMtn();
		req.setMtnNum(msisdn);
		// The token argument travels in the username field and the code in mtnCode.
		req.setUsername(token);
		req.setMtnCode(code);
		DeviceInfo.setDeviceInfo(req);
		return (SonSignIn) callJSonSyncService(URLFactory.URL_BASE, "ws/mtn/verifysign",
				req, SonSignIn.class, null);
	}
}
