/*
 * Logs in through LoginFetcher, then drives each account fetcher against a local ApiServer and
 * checks both what it returns and what the server recorded, read through _server.getAccount().
 * Login keeps the auth token in the shared AppEnvironment singleton, which later fetchers send and
 * which a 401 or a logout clears. Listener-based fetchers report through a
 * StubTestEnvironment.Answer whose get or getError the test reads after the call. The first
 * customer owns purchases 70001 to 70006; the second owns purchase 70101.
 */
package com.taldero.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.FetcherListener;
import com.taldero.generic.model.LoggedUser;
import com.taldero.purchase.model.HotelServiceItem;
import com.taldero.purchase.model.Observation;
import com.taldero.purchase.model.Purchase;
import com.taldero.purchase.model.PurchaseDetail;
import com.taldero.purchase.model.PurchaseInvoice;
import com.taldero.purchase.model.PurchaseList;
import com.taldero.purchase.model.PurchaseListOrder;
import com.taldero.purchase.model.ReservationItem;
import com.taldero.purchase.model.ServiceItemType;
import com.taldero.stub.ApiServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Round trips of the account fetchers, called as the app calls them, against the travel API
 * stand-in started on a free port: the data file's customers Ana (six purchases) and Bruno.
 */
public class AccountRoundTripTest {

	/**
	 * The customer most tests log in as. The wrong-password test changes only the case of the
	 * password's first letter, so the server compares passwords case-sensitively.
	 */
	private static final String ANA = "ana.garcia@example.com";
	private static final String ANA_PASSWORD = "Sol-2024";

	/**
	 * One server for every test in the class, started before the first test and stopped after the
	 * last.
	 */
	private static ApiServer _server;

	@BeforeClass
	public static void startServer() throws Exception {
		_server = ApiServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		_server.stop();
	}

	@Before
	public void setUp() {
		// Repeated before every test, not once per class, so each test begins from what install
		// sets up.
		StubTestEnvironment.install(_server);
	}

	/**
	 * Fails the test at once if login fails, so no later assertion runs without a token.
	 */
	private static void logIn(String email, String password) {
		LoginFetcher login = new LoginFetcher();
		assertTrue("login", login.request(email, password));
	}

	/**
	 * Fetches one page of the given size and order through the listener API and returns what
	 * Answer.get gives back. Pages start at 1: page 1 holds the first items.
	 */
	private static List<ReservationItem> page(PurchasesFetcher fetcher, int page, int size, PurchaseListOrder order) throws Exception {
		final StubTestEnvironment.Answer<List<ReservationItem>> answer = new StubTestEnvironment.Answer<List<ReservationItem>>();
		fetcher.requestWithListener(page, size, order, listener(answer));
		return answer.get();
	}

	/**
	 * Routes the listener into the Answer: success stores the items, error stores the
	 * ApiRequestError, so the caller reads one or the other.
	 */
	private static FetcherListener<List<ReservationItem>> listener(final StubTestEnvironment.Answer<List<ReservationItem>> answer) {
		return new FetcherListener<List<ReservationItem>>() {
			public void onSuccess(List<ReservationItem> items) { answer.set(items); }
			public void onError(ApiRequestError error) { answer.setError(error); }
		};
	}

	/** The purchase ids of the items, in the order the purchases first appear. */
	private static List<Integer> purchaseIds(List<ReservationItem> items) {
		List<Integer> ids = new ArrayList<Integer>();
		// Keeps only the first occurrence of each id, so the items of one purchase collapse into
		// one entry: items of purchases 70002, 70002, 70001 give [70002, 70001].
		for (ReservationItem item : items) if (!ids.contains(item.getPurchaseId())) ids.add(item.getPurchaseId());
		return ids;
	}

	@Test
	public void loginKeepsTheTokenAndAWrongPasswordGives401() {
		logIn(ANA, ANA_PASSWORD);
		// A successful login leaves a token in the shared AppEnvironment.
		assertNotNull(AppEnvironment.getInstance().getAuthToken());
		// A second fetcher, so this error isn't read from the one that logged in.
		LoginFetcher wrong = new LoginFetcher();
		assertFalse(wrong.request(ANA, "sol-2024"));
		assertEquals(ApiRequestError.HTTP_UNAUTHORIZED, wrong.getError().getErrorType());
	}

	@Test
	public void loginOfflineGivesError4() {
		// While offline the fetcher fails with CONNECTION_ERROR rather than any HTTP status.
		StubTestEnvironment.setOnline(false);
		LoginFetcher login = new LoginFetcher();
		assertFalse(login.request(ANA, ANA_PASSWORD));
		assertEquals(ApiRequestError.CONNECTION_ERROR, login.getError().getErrorType());
	}

	@Test
	public void nextPurchasesAreTheUpcomingServicesOfTheCustomer() throws Exception {
		logIn(ANA, ANA_PASSWORD);
		StubTestEnvironment.Answer<List<ReservationItem>> answer = new StubTestEnvironment.Answer<List<ReservationItem>>();
		new NextPurchasesFetcher().requestWithListener(listener(answer));
		List<ReservationItem> items = answer.get();
		// Only the three purchases with services still to come are returned, in this order.
		assertEquals("[70001, 70002, 70003]", purchaseIds(items).toString());
		// Current time in seconds, the unit the end timestamps are compared in below.
		long now = System.currentTimeMillis() / 1000;
		PurchaseList list = new PurchaseList();
		for (ReservationItem item : items) {
			assertTrue(item.getEndDate().getTimestamp() > now);
			list.insertItem(item);
		}
		// Inserting the items into a PurchaseList regroups them by purchase. The first complete
		// purchase holds two services, the first of type V.
		Purchase flightAndHotel = list.getCompletePurchases().get(0);
		assertEquals(2, flightAndHotel.getItemsSize());
		assertEquals(ServiceItemType.V, flightAndHotel.getItems().get(0).getType());
		assertEquals(3, list.getCompletePurchases().size());
	}

	@Test
	public void purchasesComeInPagesInTheOrderAskedForAndEndInError2() throws Exception {
		logIn(ANA, ANA_PASSWORD);
		PurchasesFetcher fetcher = new PurchasesFetcher();
		// Descending purchase date, four per page: page 1 holds four purchases and page 2 the
		// remaining two of the six.
		assertEquals("[70002, 70001, 70003, 70004]", purchaseIds(page(fetcher, 1, 4, PurchaseListOrder.PURCHASE_DATE_DESC)).toString());
		assertEquals("[70005, 70006]", purchaseIds(page(fetcher, 2, 4, PurchaseListOrder.PURCHASE_DATE_DESC)).toString());
		// Ascending order, two per page: the first page is the last two of the descending list,
		// reversed.
		assertEquals("[70006, 70005]", purchaseIds(page(fetcher, 1, 2, PurchaseListOrder.PURCHASE_DATE_ASC)).toString());
		assertEquals("[70003]", purchaseIds(page(fetcher, 1, 1, PurchaseListOrder.SERVICE_DATE_DESC)).toString());
		StubTestEnvironment.Answer<List<ReservationItem>> last = new StubTestEnvironment.Answer<List<ReservationItem>>();
		// Page 3 of size 4 would start at the ninth purchase, past the six there are, so the
		// fetcher reports NO_RESULTS_ERROR rather than an empty list.
		fetcher.requestWithListener(3, 4, PurchaseListOrder.PURCHASE_DATE_DESC, listener(last));
		assertEquals(ApiRequestError.NO_RESULTS_ERROR, last.getError().getErrorType());
	}

	@Test
	public void purchaseDetailAddsUpItsServices() {
		logIn(ANA, ANA_PASSWORD);
		PurchaseDetail detail = new PurchaseDetailFetcher().request(70001);
		// The id is requested as an int but comes back in the detail as a string.
		assertEquals("70001", detail.getPurchaseId());
		assertEquals(3, detail.getTravellers().size());
		// The owner is listed first among the three travellers.
		assertTrue(detail.getTravellers().get(0).isOwner());
		assertEquals("Ana", detail.getTravellers().get(0).getName());
		assertEquals(2, detail.getServices().size());
		// The cast relies on the hotel being the purchase's second service.
		HotelServiceItem hotel = (HotelServiceItem) detail.getServices().get(1).getServiceItem();
		assertEquals("Gaudí Sea View", hotel.getName());
		assertEquals(3, hotel.getNumNights());
		// Hotel: 3 nights of 2 adults (80), a child (40) and half board (32 each), less 15%:
		// 754.80. Flights: 98 in fares for 2.75 adult fares, plus 28.50 taxes and 4.50 fee for
		// each of 3 seats: 368.50. Then 6.50 + 2.40 in fees and 15 off.
		assertEquals(1123.3f, detail.getPrices().getTotalServicesAmount().getChargeCurrency().getAmount(), 0.001f);
		// Services total 754.80 + 368.50 = 1123.30. The purchase total adds 6.50 + 2.40 = 8.90 in
		// fees and takes 15 off: 1123.30 + 8.90 − 15 = 1117.20.
		assertEquals(1117.2f, detail.getPrices().getTotalAmount().getChargeCurrency().getAmount(), 0.001f);
		assertEquals(2, detail.getPaymentPlan().getItems().size());
		assertEquals(PurchaseInvoice.Status.BILL_NOT_REQUESTED, detail.getInvoices().getStatus());
		// Purchase 70004, not among the upcoming ones, has all its bills available, one invoice in
		// all, unlike 70001 whose bill has not been requested.
		PurchaseInvoice pastInvoices = new PurchaseDetailFetcher().request(70004).getInvoices();
		assertEquals(PurchaseInvoice.Status.ALL_BILLS_AVAILABLE, pastInvoices.getStatus());
		assertEquals(1, pastInvoices.getItems().size());
	}

	@Test
	public void pricesAreAlsoGivenInTheCustomersCurrency() {
		// The second customer's purchase is priced both in the charge currency and in the
		// customer's own.
		logIn("bruno.lima@example.com", "Tejo-77");
		PurchaseDetail detail = new PurchaseDetailFetcher().request(70101);
		float euros = detail.getPrices().getTotalAmount().getChargeCurrency().getAmount();
		assertEquals("USD", detail.getPrices().getTotalAmount().getClientCurrency().getCode());
		// The client amount is the charge amount times 1.08, the USD rate the catalogue test also
		// reads, within a cent.
		assertEquals(euros * 1.08f, detail.getPrices().getTotalAmount().getClientCurrency().getAmount(), 0.01f);
		assertTrue(detail.getPaymentPlan().isMultipleCurrencies());
	}

	@Test
	public void anotherCustomersPurchaseIsNotGiven() {
		logIn(ANA, ANA_PASSWORD);
		PurchaseDetailFetcher fetcher = new PurchaseDetailFetcher();
		// Another customer's purchase gives null and a client error, not a 401: the token is
		// valid, but the purchase belongs to someone else.
		assertNull(fetcher.request(70101));
		assertEquals(ApiRequestError.HTTP_CLIENT_ERROR, fetcher.getError().getErrorType());
	}

	@Test
	public void anUnknownTokenGives401AndEndsTheLoggedUser() {
		// Stores a token the server never issued, without logging in first.
		AppEnvironment.getInstance().saveLoggedUser(ANA, "not-a-token");
		PurchaseDetailFetcher fetcher = new PurchaseDetailFetcher();
		assertNull(fetcher.request(70001));
		assertEquals(ApiRequestError.HTTP_UNAUTHORIZED, fetcher.getError().getErrorType());
		// The 401 also clears the stored token, ending the logged user.
		assertNull(AppEnvironment.getInstance().getAuthToken());
	}

	@Test
	public void logoutEndsTheSessionOnTheServer() {
		logIn(ANA, ANA_PASSWORD);
		String token = AppEnvironment.getInstance().getAuthToken();
		// Logout returns true and clears the token locally.
		assertTrue(new LogoutFetcher().request());
		assertNull(AppEnvironment.getInstance().getAuthToken());
		// Putting the old token back shows that the server itself ended the session: it now
		// answers 401.
		AppEnvironment.getInstance().setLoggedUser(new LoggedUser(ANA, token));
		PurchaseDetailFetcher fetcher = new PurchaseDetailFetcher();
		assertNull(fetcher.request(70001));
		assertEquals(ApiRequestError.HTTP_UNAUTHORIZED, fetcher.getError().getErrorType());
	}

	@Test
	public void aMessageToTheAgentIsRecordedAndShownInTheDetail() {
		logIn(ANA, ANA_PASSWORD);
		assertTrue(new ContactAgentFetcher().request(70002, "Can I change to a window seat?"));
		// The server records each message under its purchase id.
		assertEquals("[Can I change to a window seat?]", _server.getAccount().getMessages(70002).toString());
		List<Observation> observations = new PurchaseDetailFetcher().request(70002).getServices().get(0).getObservations();
		// The message shows up as the last observation of the purchase's first service.
		assertEquals("Can I change to a window seat?", observations.get(observations.size() - 1).getDescription());
		ContactAgentFetcher empty = new ContactAgentFetcher();
		// A message made only of a space is refused with API_ERROR.
		assertFalse(empty.request(70002, " "));
		assertEquals(ApiRequestError.API_ERROR, empty.getError().getErrorType());
	}

	@Test
	public void passwordRecoveryIsSentOnlyForACustomersEmail() {
		RecoverPasswordFetcher known = new RecoverPasswordFetcher();
		// Only a known customer's address is accepted and recorded; an unknown one returns false
		// with API_ERROR.
		assertTrue(known.request("bruno.lima@example.com"));
		assertTrue(_server.getAccount().getPasswordRecoveries().contains("bruno.lima@example.com"));
		RecoverPasswordFetcher unknown = new RecoverPasswordFetcher();
		assertFalse(unknown.request("nobody@example.com"));
		assertEquals(ApiRequestError.API_ERROR, unknown.getError().getErrorType());
	}

	@Test
	public void pushAndTrackerRegistrationsAreRecorded() throws Exception {
		// The server stores the push registration under its device id, with the push token in its
		// token field. It stores the tracker registration under its device id, with the campaign.
		assertTrue(new PushRegister().registerDevice("push-token-1", "device-1", "android", "ES", "es", false));
		assertEquals("push-token-1", _server.getAccount().getPushRegistration("device-1").getString("token"));
		assertTrue(DeviceRegisterer.register("device-2", "spring"));
		assertEquals("spring", _server.getAccount().getTrackedDevice("device-2").getString("campaign"));
	}

	@Test
	public void theWatchGetsTheUpcomingServicesWithItsOwnLogin() throws Exception {
		// The watch path logs in on its own: login returns the token directly, and services come
		// back as raw JSON.
		MyAccountApiQuery query = new MyAccountApiQuery();
		// A wrong password yields null rather than an exception.
		assertNull(query.login(ANA, "wrong"));
		String token = query.login(ANA, ANA_PASSWORD);
		// Basic credentials use the token as user name with an empty password: the token and a
		// colon, Base64 of their UTF-8 bytes.
		String basic = Base64.getEncoder().encodeToString((token + ":").getBytes(StandardCharsets.UTF_8));
		JSONArray services = query.getServices(basic);
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < services.length(); i++) {
			JSONObject service = services.getJSONObject(i);
			types.add(service.getString("type"));
			// Each service's type appears both at top level and inside its data object, and the
			// two must match.
			assertEquals(service.getString("type"), service.getJSONObject("data").getString("type"));
		}
		// Four upcoming services, in this order of types.
		assertEquals("[V, H, T, D]", types.toString());
		// A Basic value the server doesn't accept yields null.
		assertNull(query.getServices("bm90LWEtdG9rZW46"));
	}
}
