/*
 * Stands in for the customer account API of the travel company ("myaccount/...") and its app
 * tracker ("tracker/app/register"), which can't be had here: logs customers of the data file in
 * and out with session tokens, lists and details their purchases, and keeps in memory what the
 * app sends (messages to the agency, password recoveries, push and tracker registrations).
 */
package com.taldero.stub;

import static com.taldero.stub.ApiData.obj;

import com.taldero.stub.ApiServer.Reply;
import com.taldero.stub.ApiServer.Request;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account endpoints. A login issues a random token; every call but login, password recovery
 * and push registration needs it in the Authorization header, as the token itself or as Basic
 * authorization of "token:", and answers 401 without a known one. A customer only ever sees
 * their own purchases.
 */
public class AccountApi {

	private static final int MAX_PAGE_SIZE = 50;

	private final ApiData _data;
	private final PurchaseJson _purchases;
	private final SecureRandom _random = new SecureRandom();
	private final Map<String, Integer> _tokens = new ConcurrentHashMap<String, Integer>();
	private final List<JSONObject> _messages = new CopyOnWriteArrayList<JSONObject>();
	private final List<String> _recoveries = new CopyOnWriteArrayList<String>();
	private final Map<String, JSONObject> _pushDevices = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, JSONObject> _trackedDevices = new ConcurrentHashMap<String, JSONObject>();

	public AccountApi(ApiData data) {
		_data = data;
		_purchases = new PurchaseJson(data);
	}

	/** The messages sent about the purchase, oldest first. */
	public List<String> getMessages(int purchaseId) {
		List<String> messages = new ArrayList<String>();
		for (JSONObject message : messages(purchaseId)) messages.add(message.optString("message"));
		return messages;
	}

	/** The emails that asked for a password recovery, oldest first. */
	public List<String> getPasswordRecoveries() {
		return new ArrayList<String>(_recoveries);
	}

	/** The last push registration of the device, as sent, or null. */
	public JSONObject getPushRegistration(String deviceId) {
		return _pushDevices.get(deviceId);
	}

	/** The tracker registration of the device ({device_id, campaign}), or null. */
	public JSONObject getTrackedDevice(String deviceId) {
		return _trackedDevices.get(deviceId);
	}

	/** myaccount/...: dispatches on the path after "myaccount". */
	public Reply handle(Request request) throws JSONException {
		String path = request.segment(1) + "/" + request.segment(2);
		boolean post = "POST".equals(request.method);
		if (path.equals("customer/login") && post) return login(request);
		if (path.equals("customer/recover_password") && post) return recoverPassword(request);
		if (path.equals("devices/push") && post) return registerPush(request);
		if (!"customer".equals(request.segment(1)) && !"purchases".equals(request.segment(1))) return Reply.error(404, "Unknown account path");
		String token = token(request.authorization);
		JSONObject customer = token == null || !_tokens.containsKey(token) ? null : _data.customer(_tokens.get(token));
		if (customer == null) return Reply.error(401, "Missing or unknown session token");
		if (path.equals("customer/logout")) {
			_tokens.remove(token);
			return Reply.json(obj("res", true));
		}
		if (path.equals("customer/services")) return watchServices(request, customer);
		if ("purchases".equals(request.segment(1)) && request.segment(2) == null) return purchasePage(request, customer);
		if (path.equals("purchases/next")) return Reply.json(obj("services", upcoming(request, customer)));
		String id = request.segment(2);
		JSONObject purchase = id != null && id.matches("\\d+") ? purchase(customer, Integer.parseInt(id)) : null;
		if (purchase == null) return Reply.error(404, "No purchase " + id + " for this customer");
		if ("communications".equals(request.segment(3)) && post) return communicate(request, customer, purchase);
		if (request.segment(3) == null) return Reply.json(_purchases.detail(purchase, request.base, request.language, messages(purchase.getInt("id"))));
		return Reply.error(404, "Unknown account path");
	}

	/**
	 * The token of an Authorization header: the value itself when it is a known token, else the
	 * user part of its Basic credentials ("Basic " is optional).
	 */
	private String token(String authorization) {
		if (authorization == null) return null;
		String value = authorization.trim();
		if (value.regionMatches(true, 0, "Basic ", 0, 6)) value = value.substring(6).trim();
		if (_tokens.containsKey(value)) return value;
		try {
			String credentials = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
			return credentials.contains(":") ? credentials.substring(0, credentials.indexOf(':')) : credentials;
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	/**
	 * customer/login {customer_email, customer_password, api_key}: {auth_token} for the right
	 * password; 401 for an unknown email or a wrong password, which the login screen shows as
	 * wrong access data; 400 without an API key.
	 */
	private Reply login(Request request) throws JSONException {
		if (request.arg("api_key") == null || request.arg("api_key").isEmpty()) return Reply.error(400, "api_key is required");
		JSONObject customer = _data.customerByEmail(request.arg("customer_email"));
		if (customer == null || !customer.optString("password").equals(request.arg("customer_password"))) {
			return Reply.error(401, "Wrong email or password");
		}
		byte[] bytes = new byte[16];
		_random.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) token.append(String.format("%02x", b));
		_tokens.put(token.toString(), customer.getInt("id"));
		return Reply.json(obj("auth_token", token.toString()));
	}

	/**
	 * customer/recover_password {customer_email}: {"result": true} and the request kept when the
	 * email is a customer's, else {"result": false, "error": ...}.
	 */
	private Reply recoverPassword(Request request) throws JSONException {
		String email = request.arg("customer_email");
		if (email == null || email.trim().isEmpty()) return Reply.error(400, "customer_email is required");
		if (_data.customerByEmail(email) == null) return Reply.json(obj("result", false, "error", "No customer with that email"));
		_recoveries.add(email.trim());
		return Reply.json(obj("result", true));
	}

	/**
	 * devices/push {token, device_id, platform, country, language, disabled}: keeps the latest
	 * registration of each device, with the customer when a session token comes along.
	 */
	private Reply registerPush(Request request) throws JSONException {
		String deviceId = request.arg("device_id");
		if (request.arg("token") == null || request.arg("token").isEmpty() || deviceId == null || deviceId.isEmpty()) {
			return Reply.error(400, "token and device_id are required");
		}
		JSONObject registration = obj("disabled", request.args.optBoolean("disabled", false));
		for (String key : new String[] {"token", "device_id", "platform", "country", "language"}) registration.put(key, request.args.optString(key, ""));
		String token = token(request.authorization);
		if (token != null && _tokens.containsKey(token)) registration.put("customer", _tokens.get(token).intValue());
		_pushDevices.put(deviceId, registration);
		return Reply.json(obj("result", true));
	}

	/** tracker/app/register {device_id[, campaign]}: {"status": "ok"}, or "fail" without a device. */
	public Reply track(Request request) throws JSONException {
		if (!"app".equals(request.segment(1)) || !"register".equals(request.segment(2))) return Reply.error(404, "Unknown tracker path");
		String deviceId = request.arg("device_id");
		if (deviceId == null || deviceId.isEmpty()) return Reply.json(obj("status", "fail"));
		JSONObject device = obj("device_id", deviceId);
		if (request.arg("campaign") != null) device.put("campaign", request.arg("campaign"));
		_trackedDevices.put(deviceId, device);
		return Reply.json(obj("status", "ok"));
	}

	private JSONObject purchase(JSONObject customer, int purchaseId) throws JSONException {
		for (JSONObject purchase : purchasesOf(customer)) if (purchase.getInt("id") == purchaseId) return purchase;
		return null;
	}

	private List<JSONObject> purchasesOf(JSONObject customer) throws JSONException {
		List<JSONObject> purchases = new ArrayList<JSONObject>();
		for (JSONObject purchase : _data.list("purchases")) if (purchase.getInt("customer") == customer.getInt("id")) purchases.add(purchase);
		return purchases;
	}

	private List<JSONObject> messages(int purchaseId) {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (JSONObject message : _messages) if (message.optInt("purchase_id") == purchaseId) messages.add(message);
		return messages;
	}

	/**
	 * purchases?page&page_size&order: {services: [items]} of one page of the customer's
	 * purchases, page 1 first, ordered by "-purchasedate" (the default), "purchasedate" or
	 * "-servicedate"; a page past the end has no items.
	 */
	private Reply purchasePage(Request request, JSONObject customer) throws JSONException {
		int page = request.args.optInt("page", 1);
		int size = request.args.optInt("page_size", 10);
		String order = request.arg("order") == null ? "-purchasedate" : request.arg("order");
		if (page < 1 || size < 1 || size > MAX_PAGE_SIZE) return Reply.error(400, "page from 1, page_size from 1 to " + MAX_PAGE_SIZE);
		final boolean byService = order.endsWith("servicedate");
		if (!byService && !order.endsWith("purchasedate")) return Reply.error(400, "Unknown order " + order);
		final int direction = order.startsWith("-") ? -1 : 1;
		final Map<Integer, LocalDateTime> serviceDates = new ConcurrentHashMap<Integer, LocalDateTime>();
		List<JSONObject> purchases = purchasesOf(customer);
		for (JSONObject purchase : purchases) serviceDates.put(purchase.getInt("id"), _purchases.serviceDate(purchase));
		Collections.sort(purchases, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byDate = byService ? serviceDates.get(a.optInt("id")).compareTo(serviceDates.get(b.optInt("id")))
						: Integer.compare(a.optInt("bought"), b.optInt("bought"));
				return direction * (byDate != 0 ? byDate : Integer.compare(a.optInt("id"), b.optInt("id")));
			}
		});
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * size; i < purchases.size() && i < page * size; i++) {
			JSONObject purchase = purchases.get(i);
			for (int index = 0; index < PurchaseJson.items(purchase).size(); index++) {
				items.put(_purchases.item(purchase, index, request.base, request.language, messages(purchase.getInt("id"))));
			}
		}
		return Reply.json(obj("services", items));
	}

	/** The items of the customer still to come (not canceled, not over), by start; purchases/next. */
	private JSONArray upcoming(Request request, JSONObject customer) throws JSONException {
		final List<JSONObject> items = new ArrayList<JSONObject>();
		final Map<JSONObject, LocalDateTime> starts = new HashMap<JSONObject, LocalDateTime>();
		for (JSONObject purchase : purchasesOf(customer)) {
			List<JSONObject> purchaseItems = PurchaseJson.items(purchase);
			for (int index = 0; index < purchaseItems.size(); index++) {
				if (!_purchases.isUpcoming(purchaseItems.get(index))) continue;
				JSONObject item = _purchases.item(purchase, index, request.base, request.language, messages(purchase.getInt("id")));
				starts.put(item, _purchases.start(purchaseItems.get(index)));
				items.add(item);
			}
		}
		Collections.sort(items, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return starts.get(a).compareTo(starts.get(b));
			}
		});
		return new JSONArray(items);
	}

	/** customer/services: the upcoming services for the watch, [{type, data}] with data the reservation item. */
	private Reply watchServices(Request request, JSONObject customer) throws JSONException {
		JSONArray items = upcoming(request, customer);
		JSONArray result = new JSONArray();
		for (int i = 0; i < items.length(); i++) result.put(obj("type", items.getJSONObject(i).getString("type"), "data", items.getJSONObject(i)));
		return Reply.json(result);
	}

	/**
	 * purchases/{id}/communications {message}: keeps the message, which the purchase's detail
	 * then shows among the observations of its first item; an empty message is refused.
	 */
	private Reply communicate(Request request, JSONObject customer, JSONObject purchase) throws JSONException {
		String text = request.arg("message");
		if (text == null || text.trim().isEmpty()) return Reply.json(obj("result", false, "error", "Empty message"));
		_messages.add(obj("purchase_id", purchase.getInt("id"), "customer", customer.getInt("id"), "message", text.trim(),
				"time", LocalDateTime.now().withNano(0).toString()));
		return Reply.json(obj("result", true));
	}

	/**
	 * cancel/{itemId}?locator: the booking site's cancellation page of a booked item, which needs
	 * no login. An item that can be cancelled gets a form that asks to confirm; its POST, with the
	 * locator, cancels the item. Any other item gets a page that says why not; an unknown item or
	 * locator, a 404.
	 */
	public synchronized Reply cancellation(Request request) throws JSONException {
		String locator = request.arg("locator");
		for (JSONObject purchase : _data.list("purchases")) {
			List<JSONObject> items = PurchaseJson.items(purchase);
			for (int index = 0; index < items.size(); index++) {
				JSONObject item = items.get(index);
				if (!String.valueOf(PurchaseJson.itemId(purchase, index)).equals(request.segment(1)) || !item.optString("loc").equals(locator)) continue;
				if (PurchaseJson.isCanceled(item)) return Reply.html("Cancellation", "Booking " + locator + " is cancelled.");
				if (!_purchases.isCancellable(item)) return Reply.html("Cancellation", "Booking " + locator + " can't be cancelled online.");
				if (!"POST".equals(request.method)) {
					return Reply.form("Cancellation", "Confirm the cancellation", "locator", locator, "Cancel booking " + locator + "?");
				}
				item.put("state", ApiData.STATE_CANCELED);
				return Reply.html("Cancellation", "Booking " + locator + " is cancelled.");
			}
		}
		return Reply.error(404, "No booking " + request.segment(1) + " with locator " + locator);
	}

	/** invoices/{id}.html: the invoice of a purchase that has one. */
	public Reply invoice(Request request) throws JSONException {
		String id = request.segment(1) == null ? "" : request.segment(1).replace(".html", "");
		for (JSONObject purchase : _data.list("purchases")) {
			if (!String.valueOf(purchase.getInt("id")).equals(id)) continue;
			JSONObject detail = _purchases.detail(purchase, request.base, "en", messages(purchase.getInt("id")));
			if (detail.getJSONObject("invoices").getJSONArray("items").length() == 0) break;
			List<String> lines = new ArrayList<String>();
			for (JSONObject item : PurchaseJson.items(purchase)) {
				lines.add(item.getString("type") + " " + item.optString("loc") + ": " + ApiData.money(_purchases.price(item)) + " EUR");
			}
			double total = detail.getJSONObject("prices").getJSONObject("total_amount").getJSONObject("charge_currency").getDouble("amount");
			lines.add("Total: " + ApiData.money(total) + " EUR");
			return Reply.html("Invoice INV-" + id, lines.toArray(new String[0]));
		}
		return Reply.error(404, "No invoice " + id);
	}
}
