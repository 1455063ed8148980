/*
 * Runs the hotel, flight and account fetchers against an in-process HttpServer on a loopback port.
 * The server stores the path, raw query and Authorization header of the last request, and answers
 * with whatever status and body the test set. setUp points Query.API_URL_PROPERTY at that server
 * and installs an environment whose online flag the test controls; tearDown restores the property.
 * Each test sets _body or _status, calls a fetcher, then checks both what the fetcher reports and
 * the request the server saw, with the query decoded by params().
 */
package com.taldero.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.taldero.flights.model.FlightAvailability;
import com.taldero.flights.model.FlightSearch;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.FetcherListener;
import com.taldero.generic.model.ISpecificAppEnvironment;
import com.taldero.generic.model.LoggedUser;
import com.taldero.generic.model.Place;
import com.taldero.hotel.model.HotelAvailability;
import com.taldero.hotel.model.HotelOccupancy;
import com.taldero.hotel.model.HotelSearch;
import com.taldero.purchase.model.PurchaseListOrder;
import com.taldero.purchase.model.ReservationItem;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Checks the requests the fetchers build and how they report the answers, against a local server
 * that records each request and gives a set status and body.
 */
public class FetcherQueryTest {

	private HttpServer _server;
	/**
	 * Volatile because the handler runs on the server's thread, while the test thread sets these
	 * beforehand and reads the recorded ones afterwards.
	 */
	private volatile int _status = 200;
	private volatile String _body = "{}";
	/**
	 * These stay null until a request arrives, so a null _path shows the fetcher never reached the
	 * server.
	 */
	private volatile String _path, _query, _authorization;
	/**
	 * TestEnvironment.isOnline reads this flag, so setting it false makes the fetchers see the
	 * device as offline.
	 */
	private boolean _online = true;
	/**
	 * Holds the property as it was before setUp, so tearDown can put it back or clear it for later
	 * tests.
	 */
	private String _previousUrl;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the actual port is read back below to build the
		// base URL.
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		_server.createContext("/", exchange -> {
			_path = exchange.getRequestURI().getPath();
			_query = exchange.getRequestURI().getRawQuery();
			_authorization = exchange.getRequestHeaders().getFirst("Authorization");
			byte[] body = _body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(_status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		_server.start();
		_previousUrl = System.getProperty(Query.API_URL_PROPERTY);
		System.setProperty(Query.API_URL_PROPERTY, "http://127.0.0.1:" + _server.getAddress().getPort() + "/api/");
		AppEnvironment.getInstance().setSpecificEnvironment(new TestEnvironment());
	}

	@After
	public void tearDown() {
		_server.stop(0);
		if (_previousUrl == null) System.clearProperty(Query.API_URL_PROPERTY);
		else System.setProperty(Query.API_URL_PROPERTY, _previousUrl);
	}

	/**
	 * Splits the raw query on & and each pair on its first =, URL-decoding only the value. Every
	 * pair must contain an =, and a repeated key keeps its last value.
	 */
	private Map<String, String> params() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : _query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			params.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
		}
		return params;
	}

	@Test
	public void buildsHotelSearchQuery() throws Exception {
		HotelSearch search = new HotelSearch();
		Place place = new Place();
		place.setGeoId(10);
		search.setPlace(place);
		search.setDateIn(new GregorianCalendar(2030, Calendar.MARCH, 1));
		search.setDateOut(new GregorianCalendar(2030, Calendar.MARCH, 4));
		// The search starts with one room, which the assertion below shows holds 2 adults; adding
		// a 7-year-old gives children 1 and ages [7].
		search.getOccupancies().get(0).addChildWithAge(7);
		_body = "{\"offers\": []}";

		HotelAvailability result = new HotelFetcher().request(search);

		assertFalse(result.isError());
		assertEquals("/api/hotels.availability", _path);
		Map<String, String> params = params();
		assertEquals("10", params.get("geounit_code"));
		assertEquals("2030-03-01", params.get("checkin"));
		// Nights are counted from the two dates, so a check-out three days after check-in sends 3;
		// the environment's locale es is sent as ES.
		assertEquals("3", params.get("nights"));
		assertEquals("ES", params.get("language_code"));
		assertEquals("[{\"adults\": 2, \"children\": 1, \"ages\": [7]}]", params.get("occupancy"));
	}

	@Test
	public void keepsApiErrorDescriptionUpToCode3() throws Exception {
		HotelSearch search = new HotelSearch();
		search.setPlace(new Place());
		// API errorId 2 here and errorId 1 below both come back as error 5 with the API
		// description kept, while errorId 7 gets the generic description instead.
		_body = "{\"errorId\": 2, \"errorDesc\": \"No hotels\"}";
		HotelAvailability hotels = new HotelFetcher().request(search);
		assertEquals(5, hotels.getError().intValue());
		assertEquals("No hotels", hotels.getErrorDesc());
		_body = "{\"errorId\": 7, \"errorDesc\": \"Internal\"}";
		assertEquals("Unknown API error", new HotelFetcher().request(search).getErrorDesc());

		FlightSearch flightSearch = new FlightSearch();
		flightSearch.setPlace(new Place());
		flightSearch.getPlace().setGeoId(1);
		flightSearch.setPlaceTo(new Place());
		flightSearch.getPlaceTo().setGeoName("LHR");
		_body = "{\"errorId\": 1, \"errorDesc\": \"Bad dates\"}";
		FlightAvailability flights = new FlightAvailabilityFetcher().request(flightSearch);
		assertEquals(5, flights.getError().intValue());
		assertEquals("Bad dates", flights.getErrorDesc());
		assertEquals("LHR", params().get("location_name_to"));
	}

	@Test
	public void flightSearchToAShortNameWithoutIdEndsInAnError() {
		FlightSearch search = new FlightSearch();
		search.setPlace(new Place());
		search.getPlace().setGeoId(1);
		search.setPlaceTo(new Place());
		// A two-letter destination name with no geo id gives error 6, whereas the three-letter
		// name in the previous test was sent as location_name_to.
		search.getPlaceTo().setGeoName("LH");
		assertEquals(6, new FlightAvailabilityFetcher().request(search).getError().intValue());
	}

	@Test
	public void unauthorizedAccountRequestEndsSession() throws Exception {
		AppEnvironment.getInstance().setLoggedUser(new LoggedUser("ana@example.org", "Basic dG9rOg=="));
		// The logged user's token must arrive as the Authorization header. The 401 answer makes
		// request return null, record error type 401 and clear the environment's auth token.
		_status = 401;

		PurchaseDetailFetcher fetcher = new PurchaseDetailFetcher();
		assertNull(fetcher.request(77));

		assertEquals("/api/myaccount/purchases/77", _path);
		assertEquals("Basic dG9rOg==", _authorization);
		assertEquals(401, fetcher.getError().getErrorType());
		assertNull(AppEnvironment.getInstance().getAuthToken());
	}

	@Test
	public void emptyPurchasePageEndsPaging() throws Exception {
		_body = "{\"services\": []}";
		// The listener is called back asynchronously, so its error goes into a one-slot queue that
		// the test polls for up to 10 seconds.
		final BlockingQueue<ApiRequestError> errors = new ArrayBlockingQueue<ApiRequestError>(1);

		new PurchasesFetcher().requestWithListener(3, 10, PurchaseListOrder.PURCHASE_DATE_ASC, new FetcherListener<List<ReservationItem>>() {
			@Override
			public void onSuccess(List<ReservationItem> result) {
			}

			@Override
			public void onError(ApiRequestError error) {
				errors.add(error);
			}
		});

		assertEquals(ApiRequestError.NO_RESULTS_ERROR, errors.poll(10, TimeUnit.SECONDS).getErrorType());
		assertEquals("/api/myaccount/purchases", _path);
		assertEquals("3", params().get("page"));
		// PURCHASE_DATE_ASC is sent as order=purchasedate, and page 3 passes through unchanged.
		assertEquals("purchasedate", params().get("order"));
	}

	@Test
	public void offlineAccountRequestGivesConnectionError() {
		_online = false;
		RecoverPasswordFetcher fetcher = new RecoverPasswordFetcher();

		// When offline, request returns false with a connection error, and _path stays null
		// because nothing was sent.
		assertFalse(fetcher.request("ana@example.org"));
		assertEquals(ApiRequestError.CONNECTION_ERROR, fetcher.getError().getErrorType());
		assertNull(_path);
	}

	private class TestEnvironment implements ISpecificAppEnvironment {
		public boolean isOnline() { return _online; }
		public String getDeviceType() { return "android"; }
		public Class<?> getSendAppReviewActivity() { return null; }
		public String getRemite() { return ""; }
		public String getTalderoLocale() { return "es"; }
		public String getDateInLocale(Calendar cal) { return ""; }
		public boolean isRTL() { return false; }
		public boolean isOrientalFont() { return false; }
		public void saveLoggedUser(LoggedUser loggedUser) { }
	}
}
