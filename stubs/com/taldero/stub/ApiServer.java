/*
 * Stands in for the travel company's API, which can't be had here: its public catalogue
 * (autocomplete, geolocation, currencies, hotel availability, pictures and reviews, flight
 * availability) with its booking links and carts, its customer account API ("myaccount/...")
 * and its app tracker ("tracker/app/register"). A plain HTTP server on 127.0.0.1 that answers
 * each request from the data file stubs/api-data.json and from what the request asks.
 */
package com.taldero.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The travel API stand-in's HTTP server. {@link #main(String[])} serves on the port of the
 * system property taldero.api.port (8080 when unset) until the process ends; tests call
 * {@link #start(int)} with port 0 for a free port and {@link #stop()} when done. The data file
 * is the system property taldero.api.data (stubs/api-data.json when unset, relative to the
 * directory the server runs in).
 */
public class ApiServer {

	public static final String PORT_PROPERTY = "taldero.api.port";
	public static final String DATA_PROPERTY = "taldero.api.data";
	public static final String DEFAULT_DATA = "stubs/api-data.json";

	private final HttpServer _server;
	private final ExecutorService _executor;
	private final ApiData _data;
	private final CatalogApi _catalog;
	private final AccountApi _account;

	private ApiServer(HttpServer server, ApiData data) {
		_server = server;
		_data = data;
		_catalog = new CatalogApi(data);
		_account = new AccountApi(data);
		_executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "api-stub");
				thread.setDaemon(true);
				return thread;
			}
		});
		_server.setExecutor(_executor);
		_server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	public static void main(String[] args) throws Exception {
		final ApiServer server = start(Integer.getInteger(PORT_PROPERTY, 8080));
		System.out.println("Travel API stand-in serving " + System.getProperty(DATA_PROPERTY, DEFAULT_DATA)
				+ " at " + server.getBaseUrl());
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				server.stop();
			}
		});
		new CountDownLatch(1).await();
	}

	/**
	 * Starts serving the data file of the taldero.api.data property on 127.0.0.1; port 0 takes a
	 * free port.
	 */
	public static ApiServer start(int port) throws IOException {
		return start(port, System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
	}

	public static ApiServer start(int port, String dataPath) throws IOException {
		ApiData data;
		try {
			data = new ApiData(dataPath);
		} catch (JSONException e) {
			throw new IOException("Unreadable data file " + dataPath + ": " + e.getMessage(), e);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		ApiServer apiServer = new ApiServer(server, data);
		server.start();
		return apiServer;
	}

	public int getPort() {
		return _server.getAddress().getPort();
	}

	/** "http://127.0.0.1:port/", the value for the client's taldero.api.url property. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** The account half, which keeps what the clients sent: messages, devices, recoveries. */
	public AccountApi getAccount() {
		return _account;
	}

	public ApiData getData() {
		return _data;
	}

	public void stop() {
		_server.stop(0);
		_executor.shutdownNow();
	}

	/**
	 * One request as the API halves read it: the method, the decoded path segments, the
	 * parameters of the query string and of the body (JSON or form) in one object, and the
	 * headers the API reads.
	 */
	public static final class Request {
		public final String method;
		public final List<String> path;
		public final JSONObject args;
		public final String authorization;
		public final String language;
		/** This server's address as the client reached it, ending in '/'. */
		public final String base;

		Request(String method, List<String> path, JSONObject args, String authorization, String language, String base) {
			this.method = method;
			this.path = path;
			this.args = args;
			this.authorization = authorization;
			this.language = language;
			this.base = base;
		}

		public String segment(int index) {
			return index < path.size() ? path.get(index) : null;
		}

		public String arg(String key) {
			return args.isNull(key) ? null : args.optString(key);
		}
	}

	/**
	 * A response: status, content type, body and, for a redirect, its location.
	 */
	public static final class Reply {
		public final int status;
		public final String type;
		public final byte[] body;
		public final String location;

		public Reply(int status, String type, byte[] body) {
			this(status, type, body, null);
		}

		private Reply(int status, String type, byte[] body, String location) {
			this.status = status;
			this.type = type;
			this.body = body;
			this.location = location;
		}

		/** A 302 to the address. */
		public static Reply redirect(String location) {
			return new Reply(302, "text/plain; charset=utf-8", location.getBytes(StandardCharsets.UTF_8), location);
		}

		public static Reply json(Object json) {
			return json(200, json);
		}

		public static Reply json(int status, Object json) {
			return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}

		/** An HTTP error with {"error": message}. */
		public static Reply error(int status, String message) throws JSONException {
			return json(status, ApiData.obj("error", message));
		}

		public static Reply html(String title, String... lines) {
			return page(title, "", lines);
		}

		/**
		 * A page whose form posts the field back to the page's own address when the button is
		 * pressed.
		 */
		public static Reply form(String title, String button, String field, String value, String... lines) {
			return page(title, "<form method=\"post\"><input type=\"hidden\" name=\"" + escape(field) + "\" value=\"" + escape(value)
					+ "\"><button type=\"submit\">" + escape(button) + "</button></form>", lines);
		}

		private static Reply page(String title, String form, String... lines) {
			StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
			page.append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
			for (String line : lines) page.append("<p>").append(escape(line)).append("</p>");
			page.append(form).append("</body></html>");
			return new Reply(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
		}

		private static String escape(String text) {
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			reply = route(read(exchange));
		} catch (JSONException | IllegalArgumentException e) {
			reply = errorReply(400, "Bad request: " + e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = errorReply(500, "Server error: " + e);
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.location != null) exchange.getResponseHeaders().set("Location", reply.location);
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
		if (!head) {
			OutputStream out = exchange.getResponseBody();
			out.write(reply.body);
			out.close();
		}
		exchange.close();
	}

	private static Reply errorReply(int status, String message) {
		try {
			return Reply.error(status, message);
		} catch (JSONException e) {
			return new Reply(status, "text/plain", message.getBytes(StandardCharsets.UTF_8));
		}
	}

	private Request read(HttpExchange exchange) throws IOException, JSONException {
		List<String> path = new ArrayList<String>();
		for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
			if (!segment.isEmpty()) path.add(decode(segment));
		}
		JSONObject args = new JSONObject();
		addForm(args, exchange.getRequestURI().getRawQuery());
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) {
			JSONObject json = new JSONObject(body);
			for (String key : ApiData.allKeys(json)) args.put(key, json.get(key));
		} else {
			addForm(args, body);
		}
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) host = "127.0.0.1:" + getPort();
		String language = exchange.getRequestHeaders().getFirst("Accept-Language");
		return new Request(exchange.getRequestMethod(), path, args, exchange.getRequestHeaders().getFirst("Authorization"),
				language == null || language.length() < 2 ? "en" : language.substring(0, 2).toLowerCase(), "http://" + host + "/");
	}

	private static void addForm(JSONObject args, String form) throws JSONException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) args.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
			else if (!pair.isEmpty()) args.put(decode(pair), "");
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
		return out.toByteArray();
	}

	private Reply route(Request request) throws JSONException {
		String first = request.segment(0);
		if (first == null) {
			return Reply.html("Travel API stand-in", "Endpoints: common.autocomplete, common.geolocation, common.currencies, "
					+ "hotels.availability, hotels.images, hotels.reviews, flights.availability, myaccount/..., tracker/app/register.");
		}
		String last = request.path.get(request.path.size() - 1);
		if (last.endsWith(".png")) return image(request);
		if (first.equals("myaccount")) return _account.handle(request);
		if (first.equals("tracker")) return _account.track(request);
		// A booking link's first hop: the app's tracking parameters are read, and it goes on to
		// the cart address in "url".
		if (first.equals("book") && request.arg("url") != null) return Reply.redirect(request.arg("url"));
		if (first.equals("cancel")) return _account.cancellation(request);
		if (first.equals("book") || first.equals("checkin")) return page(request);
		if (first.equals("invoices")) return _account.invoice(request);
		return _catalog.handle(request);
	}

	/**
	 * Any picture path ending in ".png": a generated image, sized by the size code of
	 * "hotelfotos/{size}/..." paths (larger codes give larger pictures) and 96 pixels square
	 * otherwise.
	 */
	private Reply image(Request request) {
		int width = 96;
		int height = 96;
		if (request.path.size() > 2 && request.path.get(0).equals("hotelfotos")) {
			int size = Math.max(1, Math.min(10, parseInt(request.path.get(1), 5)));
			width = 40 * size;
			height = 30 * size;
		}
		return new Reply(200, "image/png", ApiData.png(String.join("/", request.path), width, height));
	}

	private static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The web pages that booking and check-in links open: what was asked for. */
	private Reply page(Request request) {
		List<String> lines = new ArrayList<String>();
		lines.add("Requested: /" + String.join("/", request.path));
		for (String key : ApiData.allKeys(request.args)) lines.add(key + ": " + request.args.optString(key));
		String title = request.path.get(0).equals("book") ? "Booking" : "Online check-in";
		return Reply.html(title, lines.toArray(new String[0]));
	}
}
