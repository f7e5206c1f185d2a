/*
 * Stand-in for the store's sign-in and billing server, which can't be had here. It is compiled
 * with the tests and the example only, never into the SDK. It answers the JSON that JHubService
 * posts, on 127.0.0.1 at a free port, from what it was sent and what it holds: a catalogue that a
 * caller fills, the codes it "sends" by SMS, tickets, factors and purchases. Billing answers
 * unpaid unless a test's own call to setPaying says otherwise.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StoreStandIn implements HttpHandler {
	/** The number the store's registration SMS comes from. */
	public static final String SMS_SENDER = "500014441444";

	private final HttpServer server;
	private final Random random = new Random();
	private long nextId = 1000;
	private boolean paying;

	/** sku to catalogue item */
	private final Map<String, JsonObject> catalogue = new LinkedHashMap<String, JsonObject>();
	/** msisdn to {username, code} waiting for verifysign */
	private final Map<String, String[]> pending = new HashMap<String, String[]>();
	private final Map<String, String> smsTexts = new HashMap<String, String>();
	/** ticket to username */
	private final Map<String, String> tickets = new HashMap<String, String>();
	/** factor id to {username, sku} */
	private final Map<Long, String[]> factors = new HashMap<Long, String[]>();
	/** purchase token to {username, item} */
	private final Map<String, Object[]> purchases = new LinkedHashMap<String, Object[]>();

	/** The last request's headers and body, for checks on what the SDK sent. */
	public volatile Headers lastHeaders;
	public volatile String lastBody;

	public StoreStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The address to set as URLFactory.URL_BASE. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds an item to the catalogue and returns its id, the articleId a factor is made for. */
	public synchronized long addItem(String sku, String title, long cost) {
		JsonObject item = new JsonObject();
		item.addProperty("uuid", nextId++);
		item.addProperty("title", title);
		item.addProperty("cost", cost);
		catalogue.put(sku, item);
		return item.get("uuid").getAsLong();
	}

	/** Whether payByMtn charges; false until a test sets it. */
	public synchronized void setPaying(boolean paying) {
		this.paying = paying;
	}

	/** The text of the last SMS sent to the number by regsign. */
	public synchronized String sms(String msisdn) {
		return smsTexts.get(msisdn);
	}

	/** An SMS as the network delivers it: a GSM SMS-DELIVER PDU in the 7-bit alphabet. */
	public static byte[] pdu(String sender, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // no service centre address
		out.write(0x04); // SMS-DELIVER, no more messages
		out.write(sender.length());
		out.write(0x81);
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0); // protocol id
		out.write(0); // GSM 7-bit
		out.write(new byte[] { 0x62, 0x21, 0x21, 0x21, 0, 0, 0 }, 0, 7);
		out.write(text.length());
		int acc = 0;
		int bits = 0;
		for (char c : text.toCharArray()) {
			acc |= (c & 0x7f) << bits;
			for (bits += 7; bits >= 8; bits -= 8) {
				out.write(acc & 0xff);
				acc >>>= 8;
			}
		}
		if (bits > 0) {
			out.write(acc);
		}
		return out.toByteArray();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		lastHeaders = ex.getRequestHeaders();
		lastBody = read(ex.getRequestBody());
		JsonObject answer;
		synchronized (this) {
			String user = tickets.get(ex.getRequestHeaders().getFirst("ticket"));
			boolean open = path.startsWith("ws/mtn/") || path.equals("ws/account/msisdn")
					|| path.equals("ws/inApp2/skuDetails");
			if (!open && user == null) {
				send(ex, 401, "Unauthorized");
				return;
			}
			answer = answer(path, JsonParser.parseString(lastBody).getAsJsonObject(), user);
		}
		if (answer == null) {
			send(ex, 404, "Not Found");
		} else {
			send(ex, 200, answer.toString());
		}
	}

	private JsonObject answer(String path, JsonObject req, String user) {
		if (path.equals("ws/mtn/regsign")) {
			String msisdn = text(req, "mtnNum");
			String code = String.valueOf(10000 + random.nextInt(90000));
			String username = "user" + msisdn;
			pending.put(msisdn, new String[] { username, code });
			smsTexts.put(msisdn, "IranCell: your code is " + code);
			return field(new JsonObject(), "username", username);
		} else if (path.equals("ws/mtn/verifysign")) {
			String[] wait = pending.get(text(req, "mtnNum"));
			if (wait == null || !wait[0].equals(text(req, "username")) || !wait[1].equals(text(req, "mtnCode"))) {
				return error(403, "Wrong verification code");
			}
			pending.remove(text(req, "mtnNum"));
			String ticket = UUID.randomUUID().toString();
			tickets.put(ticket, wait[0]);
			return field(field(new JsonObject(), "username", wait[0]), "ticket", ticket);
		} else if (path.equals("ws/account/msisdn")) {
			return error(404, "No operator network to read the number from");
		} else if (path.equals("ws/account/query")) {
			return field(new JsonObject(), "username", user);
		} else if (path.equals("ws/inApp2/skuDetails")) {
			JsonArray items = new JsonArray();
			for (String sku : text(req, "skuList").split(",")) {
				if (!catalogue.containsKey(sku.trim())) {
					return error(120, "Unknown sku " + sku.trim());
				}
				items.add(catalogue.get(sku.trim()));
			}
			JsonObject details = new JsonObject();
			details.add("items", items);
			return details;
		} else if (path.equals("ws/inApp2/query")) {
			JsonObject item = catalogue.get(text(req, "sku"));
			if (item == null) {
				return error(120, "Unknown sku " + text(req, "sku"));
			}
			JsonObject content = item.deepCopy();
			content.addProperty("articleId", item.get("uuid").getAsLong());
			content.addProperty("packageName", text(req, "packageName"));
			content.addProperty("paid", purchaseOf(user, text(req, "sku")));
			return content;
		} else if (path.equals("ws/factor/make")) {
			for (Map.Entry<String, JsonObject> e : catalogue.entrySet()) {
				if (e.getValue().get("uuid").getAsLong() == req.get("articleId").getAsLong()) {
					long factorId = nextId++;
					factors.put(factorId, new String[] { user, e.getKey() });
					JsonObject factor = new JsonObject();
					factor.addProperty("factorId", factorId);
					return factor;
				}
			}
			return error(120, "Unknown article");
		} else if (path.equals("ws/factor/payByMtn")) {
			String[] factor = factors.get(req.get("factorId").getAsLong());
			if (factor == null || !factor[0].equals(user)) {
				return error(120, "Unknown factor");
			}
			if (!paying) {
				return error(402, "Not paid: the operator did not charge " + text(req, "type"));
			}
			factors.remove(req.get("factorId").getAsLong());
			JsonObject item = catalogue.get(factor[1]).deepCopy();
			item.addProperty("uuid", nextId++);
			item.addProperty("consumed", false);
			purchases.put(item.get("uuid").getAsString(), new Object[] { user, item, factor[1] });
			return new JsonObject();
		} else if (path.equals("ws/inApp2/purchases")) {
			JsonArray items = new JsonArray();
			for (Object[] p : purchases.values()) {
				if (p[0].equals(user)) {
					items.add((JsonObject) p[1]);
				}
			}
			JsonObject list = new JsonObject();
			list.add("items", items);
			return list;
		} else if (path.equals("ws/inApp2/consumePurchase") || path.equals("ws/inApp2/cancelRenewSubscribe")) {
			Object[] p = purchases.get(text(req, "purchaseToken"));
			if (p == null || !p[0].equals(user)) {
				return error(120, "Unknown purchase token");
			}
			if (path.endsWith("consumePurchase")) {
				purchases.remove(text(req, "purchaseToken"));
				return new JsonObject();
			}
			return (JsonObject) p[1];
		}
		return null;
	}

	private boolean purchaseOf(String user, String sku) {
		for (Object[] p : purchases.values()) {
			if (p[0].equals(user) && p[2].equals(sku)) {
				return true;
			}
		}
		return false;
	}

	private static String text(JsonObject req, String name) {
		JsonElement e = req.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static JsonObject field(JsonObject o, String name, String value) {
		o.addProperty(name, value);
		return o;
	}

	private static JsonObject error(int code, String detail) {
		JsonObject o = field(new JsonObject(), "errorDetail", detail);
		o.addProperty("errorCode", code);
		return o;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
