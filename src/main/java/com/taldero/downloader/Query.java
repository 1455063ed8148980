package com.taldero.downloader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP request: address, method, headers and parameters. Parameters go into the query string
 * of a GET and into the body of a POST, as JSON when the Content-Type header is JSON and as a
 * URL-encoded form otherwise. A query string already in the given address is kept ahead of them.
 */
public class Query {

	public enum RequestMethod {
		GET, POST
	}

	/**
	 * System property holding the API's base address, ending with '/'.
	 */
	public static final String API_URL_PROPERTY = "taldero.api.url";
	private static final String DEFAULT_API_URL = "http://127.0.0.1:8080/";
	private static final String CONTENT_TYPE_JSON = "application/json";

	/**
	 * Not final because addRestArguments extends it.
	 */
	private String _url;
	private final String _urlQueryString;
	private final RequestMethod _requestMethod;
	/**
	 * LinkedHashMap keeps the insertion order, so headers and parameters go out in the order
	 * added. Re-adding a name replaces the value but keeps its place.
	 */
	private final Map<String, String> _headers = new LinkedHashMap<String, String>();
	private final Map<String, Object> _parameters = new LinkedHashMap<String, Object>();

	public Query(String url) {
		this(url, RequestMethod.GET);
	}

	public Query(String url, RequestMethod requestMethod) {
		// Splits at the first '?', e.g. "a/b?x=1" gives _url "a/b" and _urlQueryString "x=1".
		int queryStart = url.indexOf('?');
		_url = queryStart < 0 ? url : url.substring(0, queryStart);
		_urlQueryString = queryStart < 0 ? null : url.substring(queryStart + 1);
		_requestMethod = requestMethod;
	}

	/**
	 * Read on every call, so a change of the property applies to the next query built.
	 */
	static String getApiBaseUrl() {
		String url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
		return url.endsWith("/") ? url : url + "/";
	}

	/**
	 * The base address without its closing '/', for paths that begin with one.
	 */
	public static String getApiHost() {
		return getApiBaseUrl().substring(0, getApiBaseUrl().length() - 1);
	}

	public String getUrl() {
		return _url;
	}

	public RequestMethod getRequestMethod() {
		return _requestMethod;
	}

	public Map<String, String> getHeaders() {
		return _headers;
	}

	public void addHeader(String name, String value) {
		_headers.put(name, value);
	}

	/**
	 * A null value is sent as the text "null" in a form and as JSON null in a JSON body.
	 */
	public void addParameter(String name, String value) {
		_parameters.put(name, value);
	}

	public void addParameter(String name, int value) {
		_parameters.put(name, value);
	}

	public void addParameter(String name, double value) {
		_parameters.put(name, value);
	}

	public void addParameter(String name, boolean value) {
		_parameters.put(name, value);
	}

	/**
	 * Appends each argument to the address as one more path segment, as given (callers encode).
	 */
	public void addRestArguments(String... arguments) {
		StringBuilder url = new StringBuilder(_url);
		for (String argument : arguments) {
			url.append('/').append(argument);
		}
		_url = url.toString();
	}

	/**
	 * The JSON body when this is a POST with a JSON Content-Type; otherwise the URL-encoded form
	 * (UTF-8, a space as '+'), e.g. "nights=2&location_name=Rio+de+Janeiro".
	 */
	public String buildQueryString() {
		// A GET with a JSON Content-Type still gets a form. A JSON body leaves out the address's
		// own query string.
		if (_requestMethod == RequestMethod.POST && isJsonContent()) {
			return buildJsonBody();
		}
		// The address's own query string goes first, e.g. "a=1" plus page 2 gives "a=1&page=2".
		StringBuilder form = new StringBuilder(_urlQueryString == null ? "" : _urlQueryString);
		try {
			for (Map.Entry<String, Object> parameter : _parameters.entrySet()) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(parameter.getKey(), "UTF-8"));
				form.append('=');
				form.append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime supports UTF-8, so this is not reached.
			throw new IllegalStateException(e);
		}
		return form.toString();
	}

	private boolean isJsonContent() {
		for (Map.Entry<String, String> header : _headers.entrySet()) {
			// The header name is matched ignoring case and the value by prefix, so
			// "application/json; charset=utf-8" counts as JSON.
			if (header.getKey().equalsIgnoreCase("Content-Type") && header.getValue() != null
					&& header.getValue().startsWith(CONTENT_TYPE_JSON)) {
				return true;
			}
		}
		return false;
	}

	private String buildJsonBody() {
		JSONObject body = new JSONObject();
		try {
			for (Map.Entry<String, Object> parameter : _parameters.entrySet()) {
				// org.json's put drops the key on a Java null, so JSONObject.NULL keeps the key
				// with a JSON null.
				body.put(parameter.getKey(), parameter.getValue() == null ? JSONObject.NULL : parameter.getValue());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
