package com.taldero.m.flight;

import static com.taldero.m.AppLauncher.build;
import static com.taldero.m.AppLauncher.idle;
import static com.taldero.m.AppLauncher.launch;
import static com.taldero.m.AppLauncher.screenText;
import static com.taldero.m.AppLauncher.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;
import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import com.google.android.material.tabs.TabLayout;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.ReservationActivity;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.ui.fragments.IFlightFiltererDialogFragment;
import com.taldero.m.lib.ui.views.interfaces.ILoadingPanelView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * The flight results, from the home screen's flight form through the API replacement: the listed
 * services, the filters, the booking page and the API's error text.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightResultsTest {

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	/**
	 * Each test starts with the searches of a new process, not those of the test before.
	 */
	@Before
	public void newSearches() throws Exception {
		// The singleton is static and outlives each test's Application, so it is cleared by
		// reflection before a new one is made.
		Field instance = SearchManager.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SearchManager.initialize();
	}

	/**
	 * Types a place into the form's field and taps the first suggestion.
	 */
	public static void pickPlace(View form, int fieldId, String text) throws InterruptedException {
		// Each place field wraps its own autocomplete view, found by the same id inside it.
		AutoCompleteTextView field = (AutoCompleteTextView) form.findViewById(fieldId).findViewById(R.id.autocomplete);
		field.requestFocus();
		field.setText(text);
		// Suggestions come from the API in the background: up to 100 rounds, about 5 seconds,
		// until the adapter has any.
		for (int i = 0; i < 100 && field.getAdapter().getCount() == 0; i++) idle();
		assertTrue("no suggestion for " + text, field.getAdapter().getCount() > 0);
		// The drop-down may not open by itself, and the tap below needs its list.
		if (!field.isPopupShowing()) field.showDropDown();
		idle();
		// The latest popup is the suggestions' drop-down just shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView suggestions = findList(popup.getContentView());
		// Tapping the first row picks it as a user would.
		suggestions.performItemClick(suggestions.getChildAt(0), 0, suggestions.getItemIdAtPosition(0));
		idle();
	}

	/**
	 * Depth first; null when the tree has no ListView.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = findList(((ViewGroup) view).getChildAt(i));
			if (list != null) return list;
		}
		return null;
	}

	/**
	 * From the app's start: FLIGHT in the menu, the trip type, both places, then the search;
	 * returns the results screen once its search has ended.
	 */
	public static FlightAvailabilityActivity search(String from, String to, boolean oneWay) throws Exception {
		Activity home = launch();
		// The shown screen's window has the focus, as on a phone, so the suggestions can drop down.
		ShadowViewRootImpl root = Shadow.extract(home.getWindow().getDecorView().getViewRootImpl());
		root.callWindowFocusChanged(true);
		home.findViewById(R.id.bt_flight).performClick();
		idle();
		View form = home.findViewById(R.id.flight_search_form);
		// Tab 1 is the one-way trip; round trip is the form's default.
		if (oneWay) {
			((TabLayout) form.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
			idle();
		}
		pickPlace(form, R.id.autocomplete_origin, from);
		pickPlace(form, R.id.autocomplete_destination, to);
		form.findViewById(R.id.search_button_panel).performClick();
		// The results screen is the one the search button started from home.
		FlightAvailabilityActivity results = (FlightAvailabilityActivity) build(waitForStartedActivity(home));
		View loading = results.findViewById(R.id.loading_panel);
		// Waits up to 200 rounds, about 10 seconds, while the loading panel shows; the extra round
		// lets the list fill after it hides.
		for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) idle();
		idle();
		return results;
	}

	/**
	 * Counts the adapter's items, not the rows drawn on screen.
	 */
	static int listed(Activity results) {
		return ((ListView) results.findViewById(R.id.list)).getAdapter().getCount();
	}

	/**
	 * Opens the filters from the menu and returns the dialog's view.
	 */
	static View openFilters(Activity results) throws InterruptedException {
		shadowOf(results).clickMenuItem(R.id.action_filter);
		idle();
		// The dialog is looked up by its tag, so the menu tap must have shown it first.
		DialogFragment dialog = (DialogFragment) ((FlightAvailabilityActivity) results).getSupportFragmentManager()
				.findFragmentByTag(IFlightFiltererDialogFragment.TAG);
		return dialog.getDialog().getWindow().getDecorView();
	}

	/**
	 * Drags a range bar's thumb from one point to another, as fractions of its width.
	 */
	static void drag(View filter, float from, float to) throws InterruptedException {
		View bar = filter.findViewById(R.id.range_seek_bar);
		// Down and up share one start time, 100 ms apart, with no move between: the thumb goes
		// from the down point to the up point. A fraction of 1 is the bar's right end, 0 its left.
		long now = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
		idle();
	}

	static void apply(View dialog) throws InterruptedException {
		dialog.findViewById(R.id.apply_filters_panel).performClick();
		idle();
	}

	@Test
	public void roundTripListsOutboundAndReturnOptionsUnderBothPlaces() throws Exception {
		FlightAvailabilityActivity results = search("Madrid", "Barcelona", false);
		String title = screenText(results.findViewById(R.id.appbar));
		// Each place heads its own line in the app bar, starting with its code.
		assertTrue(title, title.startsWith("MAD ") && title.contains("\nBCN "));
		// Three ways out (two direct, one through Lisbon) by three back.
		assertEquals(9, listed(results));
		String screen = screenText(results.findViewById(R.id.list));
		assertTrue(screen, screen.contains("Outbound\n") && screen.contains("Return\n"));
		assertTrue(screen, screen.contains("MAD → BCN") && screen.contains("BCN → MAD"));
		// The picture is for a person to look at; nothing reads it back.
		AppLauncher.writePicture(results, new java.io.File("target/flight-results.png"));
	}

	@Test
	public void oneWayListsOutboundOptionsOnly() throws Exception {
		FlightAvailabilityActivity results = search("Lisbon", "Madrid", true);
		String screen = screenText(results.findViewById(R.id.list));
		assertTrue(screen, screen.contains("Outbound\n") && !screen.contains("Return\n"));
		// The 22:30 flight lands in Madrid after midnight.
		assertTrue(screen, screen.contains("(+1)"));
		// A one-way search has no return filters.
		View dialog = openFilters(results);
		assertEquals(View.GONE, dialog.findViewById(R.id.range_filter_inbound_departure).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.range_filter_outbound_arrival).getVisibility());
	}

	@Test
	public void arrivalHoursKeepANextDayArrival() throws Exception {
		FlightAvailabilityActivity results = search("Lisbon", "Madrid", true);
		int all = listed(results);
		View dialog = openFilters(results);
		// Arrivals from midnight to about noon: 09:10, and 00:40 the next day.
		drag(dialog.findViewById(R.id.range_filter_outbound_arrival), 1f, 0.5f);
		apply(dialog);
		String screen = screenText(results.findViewById(R.id.list));
		assertEquals(screen, 2, listed(results));
		assertTrue(screen, screen.contains("(+1)"));
		// Proves the filter removed options rather than the list already being this short.
		assertTrue(all > 2);
	}

	@Test
	public void layoverAndDurationFiltersNarrowTheList() throws Exception {
		FlightAvailabilityActivity results = search("Madrid", "Barcelona", false);
		View dialog = openFilters(results);
		// Only the zero-stop choice is left on.
		dialog.findViewById(R.id.layover_filter_0).performClick();
		apply(dialog);
		// Two direct ways out by two back.
		assertEquals(4, listed(results));
		// No one-stop option may remain after the filter.
		assertFalse(screenText(results.findViewById(R.id.list)).contains("1 stop"));

		dialog = openFilters(results);
		// The longest direct way out is 1h 20m; the shorter ones take 1h 15m.
		drag(dialog.findViewById(R.id.range_filter_outbound_duration), 1f, 0f);
		apply(dialog);
		// Only the two direct ways out of 1h 15m stay, each with its two ways back.
		assertEquals(2, listed(results));
		assertFalse(screenText(results.findViewById(R.id.list)).contains("1h 20m"));
	}

	@Test
	public void bookingOpensTheAvailabilityUrlWithTheChosenOptions() throws Exception {
		FlightAvailabilityActivity results = search("Madrid", "Barcelona", false);
		ListView list = (ListView) results.findViewById(R.id.list);
		View row = list.getChildAt(0);
		((ViewGroup) row.findViewById(R.id.inbound_options)).getChildAt(0).performClick();
		// The choice sets the return option in SearchManager before booking.
		idle();
		// The tap may rebuild the list's rows, so the first row is looked up again.
		row = list.getChildAt(0);
		row.findViewById(R.id.book_button).performClick();
		Intent booking = waitForStartedActivity(results);
		assertEquals(FlightReservationActivity.class.getName(), booking.getComponent().getClassName());
		assertTrue(booking.getStringExtra(ReservationActivity.URL).contains("/book/flight?from=MAD&to=BCN"));
		// The booking carries the same option ids that SearchManager holds after the choice.
		assertEquals(SearchManager.getInstance().getFlightOptionOutbound().getOptionId(),
				booking.getStringExtra(FlightReservationActivity.OUTBOUND_OPTION));
		assertEquals(SearchManager.getInstance().getFlightOptionReturn().getOptionId(),
				booking.getStringExtra(FlightReservationActivity.RETURN_OPTION));
		assertEquals("1", booking.getStringExtra(FlightReservationActivity.ADULTS));
		assertEquals("0", booking.getStringExtra(FlightReservationActivity.CHILDREN));
		// No browser on this device serves custom tabs.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
		// Building the booking screen must not fail without a custom tabs service.
		build(booking);
	}

	@Test
	public void aRouteWithoutFlightsShowsTheApiText() throws Exception {
		FlightAvailabilityActivity results = search("Granada", "Lisbon", true);
		TextView empty = (TextView) results.findViewById(R.id.empty);
		assertTrue(empty.isShown());
		assertEquals("No flights for these places and dates", empty.getText().toString());
		assertEquals(0, listed(results));

		// Started at the screen's create and resumed right after, the panel shows its first message first.
		ILoadingPanelView loading = (ILoadingPanelView) results.findViewById(R.id.loading_panel);
		loading.start();
		loading.resume();
		// Only the looper's clock moves here, by 1750 ms; the panel must still show its first
		// message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
		assertEquals("Searching flights…\n", screenText(loading));
	}
}
