/*
 * Drives the bookings screens in Robolectric against local API servers. `openBookings` logs in
 * from the home activity, follows the user button into my bookings and waits until the "all" list
 * has loaded. The other helpers read row references by binding adapter view holders directly, pick
 * an order through the selector's popup, scroll until paging stops, and open a detail from the
 * upcoming list. A class-wide second server, built from the default data file plus copied
 * purchases, is chosen per test through the `Query.API_URL_PROPERTY` system property. Each such
 * test restores `getServer()`'s URL in `finally`, and activity results are handed back by hand
 * with the shadow's `receiveResult`.
 */
package com.taldero.m.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taldero.m.AppLauncher.build;
import static com.taldero.m.AppLauncher.getServer;
import static com.taldero.m.AppLauncher.idle;
import static com.taldero.m.AppLauncher.launch;
import static com.taldero.m.AppLauncher.screenText;
import static com.taldero.m.AppLauncher.waitForStartedActivity;
import static com.taldero.m.user.AccountTest.ANA;
import static com.taldero.m.user.AccountTest.ANA_PASSWORD;
import static com.taldero.m.user.AccountTest.button;
import static com.taldero.m.user.AccountTest.logIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taldero.downloader.Query;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.SpinnerTalderoFontTextView;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.PreferencesUtil;
import com.taldero.m.user.bookings.BookingListFragment;
import com.taldero.m.user.bookings.MyBookingsActivity;
import com.taldero.m.user.bookings.detail.BookingDetailActivity;
import com.taldero.m.user.bookings.detail.CancellationActivity;
import com.taldero.purchase.model.PurchaseListOrder;
import com.taldero.purchase.model.ReservationState;
import com.taldero.purchase.model.ServiceItemType;
import com.taldero.stub.ApiServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * My bookings, a booking's detail, the message to the agent and the cancellation page, from the
 * home menu's user button through the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {

	/**
	 * Account whose list outgrows one page on `_longListServer`; its tests log in with the
	 * password "Tejo-77".
	 */
	private static final String BRUNO = "bruno.lima@example.com";

	/**
	 * A second API replacement whose data file gives Bruno 13 purchases, more than a page of 10.
	 */
	private static ApiServer _longListServer;

	@Before
	public void forgetUser() {
		// Reuses `AccountTest`'s reset before every test, so no login left by an earlier test
		// decides what `openBookings` sees.
		new AccountTest().forgetUser();
	}

	@BeforeClass
	public static void startLongListServer() throws Exception {
		// The main API must be running first: the tests that switch servers put `getServer()`'s
		// base URL back when they finish.
		AppLauncher.startApi();
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
		JSONArray purchases = data.getJSONArray("purchases");
		JSONObject model = null;
		// Takes purchase 70102 as the model; if the data has no such id, `model` stays null and
		// the `toString` call below throws, failing the whole class's setup.
		for (int i = 0; i < purchases.length(); i++) if (purchases.getJSONObject(i).getInt("id") == 70102) model = purchases.getJSONObject(i);
		// Nine copies get ids 70111 to 70119 and a "bought" value 10·i below the model's, e.g. i =
		// 1 gives model − 10 and i = 9 gives model − 90, so they order apart from each other and
		// from the model.
		for (int i = 1; i <= 9; i++) {
			// Round-tripping through a string gives an independent object, so the `put` calls
			// below leave `model` unchanged for the next copy.
			JSONObject copy = new JSONObject(model.toString());
			copy.put("id", 70110 + i);
			copy.put("bought", model.getInt("bought") - 10 * i);
			purchases.put(copy);
		}
		// The edited data goes to a temporary file that the JVM deletes on exit, leaving the
		// default data file untouched.
		File file = File.createTempFile("api-data", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system choose a free port; tests learn the address from `getBaseUrl()`.
		_longListServer = ApiServer.start(0, file.getPath());
	}

	@AfterClass
	public static void stopLongListServer() {
		_longListServer.stop();
	}

	/**
	 * Logs in from the app's start and opens my bookings; returns it once its lists have loaded.
	 */
	static Activity openBookings(String email, String password) throws Exception {
		Activity home = launch();
		logIn(home, email, password);
		home.findViewById(R.id.bt_user).performClick();
		// `waitForStartedActivity` yields the intent that home started, and `build` creates my
		// bookings from it.
		return loaded(build(waitForStartedActivity(home)));
	}

	private static Activity loaded(Activity bookings) throws InterruptedException {
		// Waits on the "all" list only (type 1), and for at most 200 idles; a list still loading
		// after that shows up as a failed assertion later. `openBooking` waits on the upcoming
		// list itself.
		for (int i = 0; i < 200 && (list(bookings, 1) == null || loading(list(bookings, 1))); i++) idle();
		return bookings;
	}

	/**
	 * The list of the bookings of the type (0 upcoming, 1 all), or null while not shown.
	 */
	static RecyclerView list(Activity bookings, int type) {
		for (Fragment fragment : ((FragmentActivity) bookings).getSupportFragmentManager().getFragments()) {
			// A fragment whose view is not created yet is skipped, which is why null comes back
			// until the list is shown.
			if (fragment instanceof BookingListFragment && fragment.getView() != null && fragment.getArguments().getInt("BOOKING_LIST_TYPE") == type) {
				return (RecyclerView) fragment.getView().findViewById(R.id.bookings_recycler_view);
			}
		}
		return null;
	}

	private static boolean loading(RecyclerView list) {
		RecyclerView.Adapter<?> adapter = list.getAdapter();
		// View types here are layout ids, so an empty adapter or a last row of type `item_loading`
		// means a page is still pending, e.g. 10 rows followed by the loading row counts as
		// loading.
		return adapter.getItemCount() == 0 || adapter.getItemViewType(adapter.getItemCount() - 1) == R.layout.item_loading;
	}

	/**
	 * The booking references of the rows, in order.
	 */
	static String references(RecyclerView list) {
		StringBuilder refs = new StringBuilder();
		RecyclerView.Adapter<?> adapter = list.getAdapter();
		// Holders are created and bound per position instead of reading on-screen children, so
		// rows scrolled out of view are counted too.
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// The order selector's row has no reference and is left out.
			if (adapter.getItemViewType(i) == R.layout.item_purchase_order_selector) continue;
			RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
			bind(adapter, holder, i);
			refs.append(((TextView) holder.itemView.findViewById(R.id.reference)).getText()).append(' ');
		}
		// Gives e.g. "70001 70002 70003"; with no rows it gives "", and `split(" ")` on that still
		// has length 1.
		return refs.toString().trim();
	}

	@SuppressWarnings("unchecked")
	private static <H extends RecyclerView.ViewHolder> void bind(RecyclerView.Adapter<H> adapter, RecyclerView.ViewHolder holder, int position) {
		// The cast is unchecked because the adapter's holder type is a wildcard; the holder came
		// from the same adapter's `createViewHolder`, so the types match.
		adapter.bindViewHolder((H) holder, position);
	}

	/**
	 * Scrolls the list down to its end, as far as pages keep coming.
	 */
	private static void scrollToEnd(RecyclerView list) throws InterruptedException {
		// Always runs five rounds, without stopping early when a round brings no new page; each
		// round waits up to 200 idles for its loading row to go.
		for (int n = 0; n < 5; n++) {
			// A scroll far beyond the end reaches the last row, which is what starts the next
			// page.
			list.scrollBy(0, 100000);
			idle();
			for (int i = 0; i < 200 && loading(list); i++) idle();
		}
	}

	/**
	 * Picks the order from the list's order selector.
	 */
	private static void order(RecyclerView list, PurchaseListOrder order) throws InterruptedException {
		// The selector is in the first row and `findViewById` only finds attached children, so the
		// list is taken back to the top first.
		list.scrollToPosition(0);
		idle();
		SpinnerTalderoFontTextView<?> selector = (SpinnerTalderoFontTextView<?>) list.findViewById(R.id.selector_purchase_order);
		selector.performClick();
		idle();
		// The selector's click opens a popup, and the application's shadow hands back the latest
		// one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = listView(popup.getContentView());
		ListAdapter adapter = options.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Options are matched by identity with the enum constant; position and id are both
			// passed as i.
			if (adapter.getItem(i) == order) options.performItemClick(adapter.getView(i, null, options), i, i);
		}
		idle();
		// Choosing an order reloads the list, so this waits for its new first page.
		for (int i = 0; i < 200 && loading(list); i++) idle();
	}

	private static ListView listView(View view) {
		if (view instanceof ListView) return (ListView) view;
		// Depth-first search that returns the first `ListView` found, or null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listView(((ViewGroup) view).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Opens the detail of the booking in the upcoming list and waits for it.
	 */
	private static ActivityController<BookingDetailActivity> openBooking(Activity bookings, String reference) throws Exception {
		RecyclerView upcoming = list(bookings, 0);
		// `loaded` waited on the "all" list only, so the upcoming list gets its own wait here.
		for (int i = 0; i < 200 && loading(upcoming); i++) idle();
		// `row` only sees attached children, so a reference that is off screen gives null and the
		// click throws.
		row(upcoming, reference).performClick();
		// The controller is returned rather than the activity so callers can drive its lifecycle
		// and see, through `get()`, an activity that replaced the first one.
		ActivityController<BookingDetailActivity> detail = Robolectric.buildActivity(BookingDetailActivity.class, waitForStartedActivity(bookings)).setup();
		// The detail fills its layout after its data arrives; `hotel_name` existing marks that
		// point.
		for (int i = 0; i < 200 && detail.get().findViewById(R.id.hotel_name) == null; i++) idle();
		return detail;
	}

	private static View row(RecyclerView list, String reference) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.reference);
			// `contentEquals` compares the characters of the shown text whatever `CharSequence`
			// type it is.
			if (shown != null && reference.contentEquals(shown.getText())) return list.getChildAt(i);
		}
		return null;
	}

	/**
	 * Opens the detail of Ana's flight and hotel 70001.
	 */
	private static BookingDetailActivity openFlightAndHotel() throws Exception {
		return openBooking(openBookings(ANA, ANA_PASSWORD), "70001").get();
	}

	@Test
	public void myBookingsShowUpcomingAndAllAndReorder() throws Exception {
		Activity bookings = openBookings(ANA, ANA_PASSWORD);
		assertEquals("70001 70002 70003", references(list(bookings, 0)));
		RecyclerView all = list(bookings, 1);
		assertEquals("70002 70001 70003 70004 70005 70006", references(all));
		order(all, PurchaseListOrder.PURCHASE_DATE_ASC);
		// The ascending order lists the same six references in exactly the reverse of the default
		// order.
		assertEquals("70006 70005 70004 70003 70001 70002", references(all));
	}

	/**
	 * Reaching the end of one order, then choosing another, pages the new order to its end too.
	 */
	@Test
	public void allBookingsPageOnScrollingAlsoAfterAnotherOrder() throws Exception {
		// Requests made from here on go to the long-list server, since the base URL is read from
		// this property.
		System.setProperty(Query.API_URL_PROPERTY, _longListServer.getBaseUrl());
		try {
			RecyclerView all = list(openBookings(BRUNO, "Tejo-77"), 1);
			// First page: 10 rows.
			assertEquals(10, references(all).split(" ").length);
			// The loading row comes and goes at the list's end, after the order selector's row.
			final RecyclerView.Adapter<?> adapter = all.getAdapter();
			final StringBuilder ends = new StringBuilder();
			// Registered after the first page, so only the paging that scrolling causes is
			// recorded.
			adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onItemRangeInserted(int start, int count) {
					// "+" marks an insert at the last index (a row appended at the end); "?" marks
					// one anywhere else. Notifications through other callbacks are not recorded.
					ends.append(start == adapter.getItemCount() - 1 ? "+" : "?");
				}

				@Override
				public void onItemRangeRemoved(int start, int count) {
					// The count is read after the removal, so a start equal to it means the last
					// row was removed.
					ends.append(start == adapter.getItemCount() ? "-" : "?");
				}
			});
			scrollToEnd(all);
			// Two appends of the loading row, each followed by its removal, and no insert or
			// removal elsewhere across the five rounds.
			assertEquals("+-+-", ends.toString());
			// The 10 rows of the first page plus the 3 that paging brought.
			assertEquals(13, references(all).split(" ").length);
			order(all, PurchaseListOrder.PURCHASE_DATE_ASC);
			// A new order starts again from a first page of 10.
			assertEquals(10, references(all).split(" ").length);
			scrollToEnd(all);
			assertEquals(13, references(all).split(" ").length);
		} finally {
			// Put back even on failure, so later tests use the default data.
			System.setProperty(Query.API_URL_PROPERTY, getServer().getBaseUrl());
		}
	}

	/**
	 * A state that the detail reports while the next page is on its way, then a page that fails
	 * and comes at the next scroll.
	 */
	@Test
	public void aStateChangeDuringAPageAndAFailedPageLeaveAllBookingsWhole() throws Exception {
		System.setProperty(Query.API_URL_PROPERTY, _longListServer.getBaseUrl());
		// A socket that is bound but never accepted or answered keeps the page request waiting.
		// Closing it early below makes that request fail, and the second close made by
		// try-with-resources does nothing.
		try (ServerSocket silent = new ServerSocket(0)) {
			Activity bookings = openBookings(BRUNO, "Tejo-77");
			RecyclerView all = list(bookings, 1);
			order(all, PurchaseListOrder.PURCHASE_DATE_ASC);
			// The detail's intent is kept so its result can be delivered below while a page is
			// still pending.
			row(list(bookings, 0), "70101").performClick();
			Intent detail = waitForStartedActivity(bookings);
			// A server that takes the request and has not answered yet.
			System.setProperty(Query.API_URL_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
			all.scrollBy(0, 100000);
			idle();
			// The loading row is present while the request is unanswered.
			assertTrue(loading(all));
			// The state report reaches my bookings in the middle of the page request.
			shadowOf(bookings).receiveResult(detail, Activity.RESULT_OK, new Intent()
					.putExtra(BookingDetailActivity.PURCHASE_ID, 70101).putExtra(BookingDetailActivity.STATE_ID, ReservationState.CANCELED));
			// Closing the socket makes the pending page request fail; the wait below lasts until
			// the loading row is gone.
			silent.close();
			for (int i = 0; i < 200 && loading(all); i++) idle();
			System.setProperty(Query.API_URL_PROPERTY, _longListServer.getBaseUrl());
			// A small scroll back up followed by scrolling to the end asks for the page that
			// failed; 13 rows show no row was lost or repeated.
			all.scrollBy(0, -300);
			idle();
			scrollToEnd(all);
			assertEquals(13, references(all).split(" ").length);
		} finally {
			System.setProperty(Query.API_URL_PROPERTY, getServer().getBaseUrl());
		}
	}

	/**
	 * My bookings rebuilt, as on turning the device, still shows the state that the detail reports.
	 */
	@Test
	public void aRebuiltMyBookingsShowsTheStateThatTheDetailReports() throws Exception {
		Activity home = launch();
		logIn(home, ANA, ANA_PASSWORD);
		home.findViewById(R.id.bt_user).performClick();
		// Built through a controller so that `recreate()` can rebuild it as a configuration change
		// would.
		ActivityController<MyBookingsActivity> controller = Robolectric.buildActivity(MyBookingsActivity.class, waitForStartedActivity(home)).setup();
		loaded(controller.get());
		// The result below is delivered to the rebuilt activity, not the first one.
		Activity bookings = loaded(controller.recreate().get());
		row(list(bookings, 0), "70001").performClick();
		Intent detail = waitForStartedActivity(bookings);
		shadowOf(bookings).receiveResult(detail, Activity.RESULT_OK, new Intent()
				.putExtra(BookingDetailActivity.PURCHASE_ID, 70001).putExtra(BookingDetailActivity.STATE_ID, ReservationState.CANCELED));
		idle();
		// The row shows the display name that `IResourcesUtil` gives the cancelled state.
		assertEquals(IResourcesUtil.getBookingStateName(ReservationState.CANCELED),
				((TextView) row(list(bookings, 0), "70001").findViewById(R.id.booking_state)).getText().toString());
	}

	@Test
	public void detailShowsTheFlightTheHotelTheTravellersAndTheAgent() throws Exception {
		BookingDetailActivity detail = openFlightAndHotel();
		// Whole-window text, so the checks below find values with `contains` without knowing their
		// view ids.
		String text = screenText(detail.getWindow().getDecorView());
		assertEquals("Madrid → Barcelona", ((TextView) detail.findViewById(R.id.from_to_cities)).getText().toString());
		assertTrue(text, text.contains("QV 100") && text.contains("QV 101") && text.contains("QVX7PL"));
		assertEquals("Gaudí Sea View", ((TextView) detail.findViewById(R.id.hotel_name)).getText().toString());
		assertTrue(text, text.contains("3 nights,") && text.contains("Late check-in requested, arrival around 11 pm."));
		assertTrue(text, text.contains("Traveller 3\nLucía Martín García") && text.contains("Booking holder\nAna García Ruiz"));
		assertTrue(text, text.contains("Total\n€1,117.20") && text.contains("Marta Vidal"));
	}

	@Test
	public void aMessageToTheAgentReachesTheServer() throws Exception {
		BookingDetailActivity detail = openFlightAndHotel();
		button(detail, R.string.booking_detail_contact).performClick();
		idle();
		Fragment dialog = detail.getSupportFragmentManager().findFragmentByTag("ContactAgentDialogFragment");
		((EditText) dialog.getView().findViewById(R.id.dialog_contact_message)).setText("  Can we add a cot to the room?  ");
		dialog.getView().findViewById(R.id.dialog_contact_button_send).performClick();
		// Polls the server until the message is stored, then idles once more so the dialog can
		// handle the reply before the button's text is checked.
		for (int i = 0; i < 200 && getServer().getAccount().getMessages(70001).isEmpty(); i++) idle();
		idle();
		assertEquals("[Can we add a cot to the room?]", getServer().getAccount().getMessages(70001).toString());
		assertEquals(detail.getString(R.string.ok), ((TextView) dialog.getView().findViewById(R.id.dialog_contact_button_send)).getText().toString());
	}

	@Test
	public void aCancellableHotelOpensItsCancellationPage() throws Exception {
		BookingDetailActivity detail = openFlightAndHotel();
		View cancel = detail.findViewById(R.id.button_cancel_booking);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		Intent started = waitForStartedActivity(detail);
		assertEquals(CancellationActivity.class.getName(), started.getComponent().getClassName());
		String url = started.getStringExtra(CancellationActivity.CANCELLATION_URL);
		// The address is the server's base URL plus "cancel/", ending with the hotel's locator as
		// a query parameter.
		assertTrue(url, url.startsWith(getServer().getBaseUrl() + "cancel/") && url.endsWith("?locator=H-58231"));
		Activity page = build(started);
		// The page's web view was given exactly that address.
		assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	/**
	 * Bruno's 70101, hotel and flight: the hotel cancelled on its page shows as cancelled, without
	 * a cancel button, in the reloaded detail and then in my bookings; back ends the detail.
	 */
	@Test
	public void aHotelCancelledOnItsPageShowsCancelledInTheDetailAndInMyBookings() throws Exception {
		Activity bookings = openBookings(BRUNO, "Tejo-77");
		ActivityController<BookingDetailActivity> detail = openBooking(bookings, "70101");
		detail.get().findViewById(R.id.button_cancel_booking).performClick();
		Intent started = waitForStartedActivity(detail.get());
		String url = started.getStringExtra(CancellationActivity.CANCELLATION_URL);
		Activity page = build(started);
		// The web view runs no forms: the page's confirm form is posted as the page would.
		assertTrue(fetch(url, null).contains("<form method=\"post\"><input type=\"hidden\" name=\"locator\" value=\"H-60219\">"));
		assertTrue(fetch(url, "locator=H-60219").contains("Booking H-60219 is cancelled."));
		page.finish();
		BookingDetailActivity cancelling = detail.get();
		// The detail gets `RESULT_CANCELED` with no data once the page has finished.
		shadowOf(cancelling).receiveResult(started, Activity.RESULT_CANCELED, null);
		// Waits until the controller holds another activity than `cancelling` and that activity
		// has its layout, i.e. the detail reloaded after the result.
		for (int i = 0; i < 200 && (detail.get() == cancelling || detail.get().findViewById(R.id.hotel_name) == null); i++) idle();

		// The hotel is the booking's first service, shown first.
		BookingDetailActivity reloaded = detail.get();
		String cancelled = IResourcesUtil.getBookingStateName(ReservationState.CANCELED);
		assertEquals(cancelled, ((TextView) reloaded.findViewById(R.id.booking_state)).getText().toString());
		assertEquals(View.GONE, reloaded.findViewById(R.id.button_cancel_booking).getVisibility());
		String text = screenText(reloaded.getWindow().getDecorView());
		assertTrue(text, text.contains("XT 300") && text.contains("XT 301"));

		reloaded.onBackPressed();
		// Back gives the detail its result; its code and intent are then passed on to my bookings
		// by hand.
		detail.pause().stop().destroy();
		shadowOf(bookings).receiveResult(reloaded.getIntent(), shadowOf(reloaded).getResultCode(), shadowOf(reloaded).getResultIntent());
		idle();
		assertEquals(cancelled, ((TextView) row(list(bookings, 0), "70101").findViewById(R.id.booking_state)).getText().toString());
	}

	/** The page at the address; with a form, posted as a browser posts it. */
	private static String fetch(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			// Output turns the request into a POST, sent with a form-encoded body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// A non-2xx answer makes `getInputStream` throw `IOException`, so a failed request fails
		// the test.
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * The cancellation page sets the chosen language again, as a language code that the app
	 * resolves at its next start.
	 */
	@Test
	public void theCancellationPageKeepsTheChosenLanguage() throws Exception {
		PreferencesUtil.savePref(PreferencesUtil.PreferenceKey.LANGUAGE, "ca");
		// The language is resolved before any screen opens so the app starts in "ca".
		LocaleUtil.getInstance().resolveLocale();
		BookingDetailActivity detail = openFlightAndHotel();
		detail.findViewById(R.id.button_cancel_booking).performClick();
		build(waitForStartedActivity(detail));
		// Opening the cancellation page leaves the stored language as the code "ca".
		assertEquals("ca", PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.LANGUAGE, null));
		LocaleUtil.getInstance().resolveLocale();
		// Resolving again, as at the next start, still gives "ca".
		assertEquals("ca", LocaleUtil.getInstance().getResolvedLocale().getLanguage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBookingOfAnUncoloredTypeDrawsItsTypeStripe() {
		View stripe = new View(RuntimeEnvironment.getApplication());
		// Type C is given alone, so the background is built for that type only.
		stripe.setBackground(IResourcesUtil.getBookingTypeBackground(new ServiceItemType[] {ServiceItemType.C}));
		stripe.layout(0, 0, 10, 10);
		// There is no assertion: with native graphics the background really draws, and the test
		// passes when drawing throws nothing.
		stripe.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
	}
}
