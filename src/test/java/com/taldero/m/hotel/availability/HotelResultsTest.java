/*
 * Runs the hotel results screen end to end against the API replacement, which starts once per
 * class. searchFromHome fills the home form and returns the intent of the results screen, and
 * showResults builds that screen and idles until the list or its empty text has content. The tests
 * then work the menu items, filter and order dialogs, map and rows through the helpers, and read
 * the list back with shownNames. The search and the hotel list live in the SearchManager
 * singleton, which the detail screen reads too. HotelResultsRulesTest reuses searchFromHome,
 * showResults and shownNames.
 */
package com.taldero.m.hotel.availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.taldero.filtering.hotels.HotelFilterer;
import com.taldero.hotel.model.Hotel;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.hotel.detail.HotelDetailActivity;
import com.taldero.m.hotel.detail.HotelDetailPageFragment;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.ui.fragments.IHotelFiltererDialogFragment;
import com.taldero.m.lib.ui.fragments.IHotelOrdererDialogFragment;
import com.taldero.m.lib.ui.views.PriceTalderoFontTextView;
import com.taldero.m.lib.ui.views.RangeSeekBarView;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.ViewUtil;

import java.io.IOException;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The hotel results from the home screen's search, through the API replacement: the list, the
 * map, the filter and order dialogs, the detail and the empty result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelResultsTest {

	@BeforeClass
	public static void startApi() throws IOException {
		AppLauncher.startApi();
	}

	/**
	 * Fills the home screen's hotel form (place typed, adults added in the guests dialog) and
	 * presses search; returns the intent of the results screen.
	 */
	static Intent searchFromHome(String place, int adults) throws Exception {
		Activity home = AppLauncher.launch();
		View form = home.findViewById(R.id.hotel_search_form);
		// The place field gets focus before its text is set, and the idle lets the work the typing
		// posts run.
		EditText placeText = (EditText) form.findViewById(R.id.autocomplete);
		placeText.requestFocus();
		placeText.setText(place);
		AppLauncher.idle();
		form.findViewById(R.id.btnOccupation).performClick();
		AppLauncher.idle();
		// Minus is pressed up to five times while it stays enabled, bringing the adults to the
		// picker's lowest count.
		View adultPicker = ShadowDialog.getLatestDialog().findViewById(R.id.picker_adult_count);
		View minus = adultPicker.findViewById(R.id.button_minus);
		for (int i = 0; i < 5 && minus.isEnabled(); i++) minus.performClick();
		// Plus is then pressed adults minus one times, so for 3 adults it is pressed twice; this
		// yields the wanted count only when the lowest count is one.
		for (int i = 1; i < adults; i++) adultPicker.findViewById(R.id.button_plus).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
		form.findViewById(R.id.search_button_panel).performClick();
		// The search panel click starts the results screen, and its intent is returned instead of
		// a running screen.
		return AppLauncher.waitForStartedActivity(home);
	}

	/**
	 * Builds the results screen and waits until the search has filled the list or its empty text.
	 */
	static <T extends HotelAvailabilityActivity> T showResults(Class<T> type, Intent intent) throws Exception {
		// setup takes the screen through create, start and resume.
		T results = Robolectric.buildActivity(type, intent).setup().get();
		ListView list = (ListView) results.findViewById(android.R.id.list);
		TextView empty = (TextView) results.findViewById(android.R.id.empty);
		// Up to 200 idles, stopping as soon as the list has rows or the empty view has text, then
		// one more idle so work posted by the answer also runs.
		for (int i = 0; i < 200 && list.getCount() == 0 && empty.getText().length() == 0; i++) {
			AppLauncher.idle();
		}
		AppLauncher.idle();
		return results;
	}

	/**
	 * Searches the place for two adults and waits for the results.
	 */
	public static HotelAvailabilityActivity search(String place) throws Exception {
		return showResults(HotelAvailabilityActivity.class, searchFromHome(place, 2));
	}

	/**
	 * Reads the adapter's items rather than the child views, so rows that are not laid out are
	 * counted as well; every item must be a Hotel or the cast fails.
	 */
	static List<String> shownNames(Activity results) {
		ListView list = (ListView) results.findViewById(android.R.id.list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) names.add(((Hotel) list.getItemAtPosition(i)).getName());
		return names;
	}

	/**
	 * Asserts the menu item was handled, idles so the fragment transaction runs, then looks the
	 * dialog up by tag. The cast is unchecked and the result is null if no fragment has that tag.
	 */
	static <T extends DialogFragment> T openDialog(FragmentActivity results, int menuItem, String tag) throws Exception {
		assertTrue(shadowOf(results).clickMenuItem(menuItem));
		AppLauncher.idle();
		@SuppressWarnings("unchecked")
		T dialog = (T) results.getSupportFragmentManager().findFragmentByTag(tag);
		return dialog;
	}

	/**
	 * A press and release 50 ms apart at point (1,1) of the view, sent through dispatchTouchEvent
	 * so its touch listeners and click handling run as for a finger.
	 */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Drags the bar's upper thumb from its end to the given share of the bar's width. */
	static void dragMaxThumb(View bar, float share) {
		long now = SystemClock.uptimeMillis();
		// The press lands at mid-height on the last pixel, where the upper thumb sits at full
		// range; with share 0.5 on a 600 pixel bar, the move and release land at x 300.
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * share, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bar.getWidth() * share, y, 0));
	}

	public static GoogleMap map(Activity results) {
		return map((MapView) results.findViewById(R.id.map));
	}

	/**
	 * Asks for the map asynchronously and idles the main looper so the callback has run before
	 * returning; the result is null if the map was not ready by then.
	 */
	public static GoogleMap map(MapView view) {
		final GoogleMap[] map = new GoogleMap[1];
		view.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map[0] = googleMap;
			}
		});
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return map[0];
	}

	/**
	 * Formats the euros with the same ViewUtil call the rows appear to use, rounding down, so the
	 * expected text matches the app's own format.
	 */
	static String price(float euros) {
		return ViewUtil.createPriceSpannableString(euros, 0, RoundingMode.DOWN).toString();
	}

	@Test
	public void listsTheHotelsInOrderWithPricesForTheGuests() throws Exception {
		HotelAvailabilityActivity results = showResults(HotelAvailabilityActivity.class, searchFromHome("Madrid", 3));

		// Three adults for one night: the hostal takes two guests at most; best sellers first.
		assertEquals(Arrays.asList("Prado Garden Suites", "Hotel Plaza Mayor", "Palacio Real Apartments"), shownNames(results));
		ListView list = (ListView) results.findViewById(android.R.id.list);
		// Three adults: 3 × 118 = 354, 3 × 62 × 0.9 = 167.4 and 3 × 45 = 135, in the order the
		// rows are listed.
		float[] euros = { 3 * 118, 3 * 62 * 0.9f, 3 * 45 };
		for (int i = 0; i < euros.length; i++) {
			TextView priceView = (TextView) list.getChildAt(i).findViewById(R.id.price);
			// endsWith allows text before the amount, and the row's full text is the failure
			// message.
			assertTrue(priceView.getText().toString(), priceView.getText().toString().endsWith(price(euros[i])));
		}
		// Once the pictures have loaded, no row shows its spinner.
		View spinner = list.getChildAt(0).findViewById(com.taldero.m.lib.R.id.progress_circular);
		for (int i = 0; i < 100 && spinner.isShown(); i++) AppLauncher.idle();
		assertFalse(spinner.isShown());
	}

	@Test
	public void mapShowsAMarkerPerHotelAndATapShowsItsPanel() throws Exception {
		HotelAvailabilityActivity results = search("Lisboa");
		assertTrue(shadowOf(results).clickMenuItem(R.id.action_map));
		AppLauncher.idle();

		List<Marker> markers = map(results).getMarkers();
		List<String> titles = new ArrayList<String>();
		for (Marker marker : markers) titles.add(marker.getTitle());
		// There is one marker per listed hotel, and every listed name is among the marker titles.
		assertEquals(shownNames(results).size(), markers.size());
		assertTrue(titles.containsAll(shownNames(results)));

		Marker second = markers.get(markers.size() - 1);
		// The last marker is clicked, and the info panel must show that hotel's name.
		map(results).clickMarker(second);
		View panel = results.findViewById(R.id.panel_hotel_info);
		assertTrue(panel.isShown());
		assertEquals(second.getTitle(), ((TextView) panel.findViewById(R.id.hotel_name)).getText().toString());

		// A tap on the panel's amenity strip opens the shown hotel.
		tap(panel.findViewById(R.id.amenities));
		Intent detail = shadowOf(results).getNextStartedActivity();
		// The started detail must carry the clicked hotel's index in the shown list as its
		// position.
		assertEquals(shownNames(results).indexOf(second.getTitle()), detail.getIntExtra(HotelDetailPageFragment.HOTEL_POSITION, -1));

		// A click on the map at the marker's own spot closes the panel.
		map(results).clickMap(second.getPosition());
		assertFalse(panel.isShown());

		// Hotels of which none can be marked (no category, no coordinates) leave the map empty.
		HotelAvailabilityMapFragment mapFragment = (HotelAvailabilityMapFragment) results.getSupportFragmentManager().findFragmentByTag("HotelAvailabilityMapFragment");
		// The map fragment is fetched by tag and given two blank hotels, which replace the markers
		// shown before.
		mapFragment.setHotels(Arrays.asList(new Hotel(), new Hotel()), null, false);
		assertTrue(map(results).getMarkers().isEmpty());
	}

	@Test
	public void priceRangeAndBoardNarrowTheListAndClearingRestoresIt() throws Exception {
		HotelAvailabilityActivity results = search("Madrid");
		List<String> all = shownNames(results);
		assertEquals(4, all.size());

		IHotelFiltererDialogFragment filters = openDialog(results, R.id.action_filter, IHotelFiltererDialogFragment.TAG);
		// The filter dialog's price bar, found through its range container.
		RangeSeekBarView<?> priceBar = (RangeSeekBarView<?>) filters.getDialog().findViewById(R.id.range_filter_price).findViewById(R.id.range_seek_bar);
		dragMaxThumb(priceBar, 0.5f);
		filters.getDialog().findViewById(R.id.apply_filters_panel).performClick();
		AppLauncher.idle();
		// Two adults, one night: 236, 111.60, 90 and 56 EUR; the upper half of the range goes.
		assertEquals(Arrays.asList("Hotel Plaza Mayor", "Palacio Real Apartments", "Hostal Lavapiés"), shownNames(results));

		filters = openDialog(results, R.id.action_filter, IHotelFiltererDialogFragment.TAG);
		// The filters are cleared first so that only half board applies, which leaves two hotels.
		filters.getDialog().findViewById(R.id.btn_clear_filters).performClick();
		ViewGroup boards = (ViewGroup) filters.getDialog().findViewById(R.id.board_filter);
		clickText(boards, results.getString(R.string.hbi));
		filters.getDialog().findViewById(R.id.apply_filters_panel).performClick();
		AppLauncher.idle();
		assertEquals(Arrays.asList("Prado Garden Suites", "Hotel Plaza Mayor"), shownNames(results));

		filters = openDialog(results, R.id.action_filter, IHotelFiltererDialogFragment.TAG);
		// Clearing and applying must bring back all four hotels in their first order.
		filters.getDialog().findViewById(R.id.btn_clear_filters).performClick();
		filters.getDialog().findViewById(R.id.apply_filters_panel).performClick();
		AppLauncher.idle();
		assertEquals(all, shownNames(results));
	}

	@Test
	public void aTapAtTheEndOfTheUnfocusedNameFilterKeepsItsText() throws Exception {
		HotelAvailabilityActivity results = search("Madrid");
		IHotelFiltererDialogFragment filters = openDialog(results, R.id.action_filter, IHotelFiltererDialogFragment.TAG);
		EditText name = (EditText) filters.getDialog().findViewById(R.id.name_filter);
		// The field holds text while unfocused, then gets a press and release at its right edge,
		// one pixel below its top.
		name.setText("Plaza");
		name.clearFocus();
		assertFalse(name.isFocused());
		long now = SystemClock.uptimeMillis();
		name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, name.getWidth() - 1, 1, 0));
		name.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, name.getWidth() - 1, 1, 0));
		assertEquals("Plaza", name.getText().toString());
	}

	@Test
	public void aPriceMadeInCodeShrinksNoFurtherThanTheMinimumSize() {
		// Made in code with no attributes and laid out only 30 by 40 pixels, a long price must
		// shrink to exactly the min_text_size dimension and stop there.
		PriceTalderoFontTextView price = new PriceTalderoFontTextView(RuntimeEnvironment.getApplication());
		price.layout(0, 0, 30, 40);
		price.setText("1.234.567,89 €");
		assertEquals(price.getResources().getDimensionPixelSize(R.dimen.min_text_size), (int) price.getTextSize());
	}

	/** Clears the filter dialog, picks the given boards or amenities by their texts and applies it. */
	static void applyFilters(HotelAvailabilityActivity results, int... texts) throws Exception {
		// With no texts given it only clears the filters, which is how tests bring back the full
		// list.
		IHotelFiltererDialogFragment filters = openDialog(results, R.id.action_filter, IHotelFiltererDialogFragment.TAG);
		filters.getDialog().findViewById(R.id.btn_clear_filters).performClick();
		// clickText searches the whole filter view, so boards and amenities are found by their
		// labels alike.
		for (int text : texts) clickText(filters.getDialog().findViewById(R.id.view_hotel_filters), results.getString(text));
		filters.getDialog().findViewById(R.id.apply_filters_panel).performClick();
		AppLauncher.idle();
	}

	/**
	 * Returns the icon bitmap of the first marker titled with the hotel's name, or null if no
	 * marker has that title.
	 */
	static Bitmap markerIcon(Activity results, String hotel) {
		for (Marker marker : map(results).getMarkers()) {
			if (marker.getTitle().equals(hotel)) return marker.getIcon().getBitmap();
		}
		return null;
	}

	@Test
	public void markersShowTheListsPricesAfterAFilterEmptiedTheListAndWasCleared() throws Exception {
		HotelAvailabilityActivity results = search("Madrid");
		AppLauncher.idle();
		// The icon is taken before any filter, so it can be compared after a filter has emptied
		// the list and been cleared.
		Bitmap bestPrice = markerIcon(results, "Prado Garden Suites");

		// Half board prices the hotels by that board; no hotel with it is also accessible.
		applyFilters(results, R.string.hbi, R.string.amenity_minusvalidos);
		assertTrue(shownNames(results).isEmpty());
		applyFilters(results);
		assertEquals(4, shownNames(results).size());
		// The marker must draw the same bitmap as before.
		assertTrue(bestPrice.sameAs(markerIcon(results, "Prado Garden Suites")));
	}

	/**
	 * Walks the tree depth-first and clicks every TextView whose text equals the given one. It
	 * does not stop after a match, and it checks only the view's own visibility, not its parents'.
	 */
	static void clickText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
		}
	}

	@Test
	public void ordersByPriceAndByName() throws Exception {
		HotelAvailabilityActivity results = search("Madrid");

		IHotelOrdererDialogFragment order = openDialog(results, R.id.action_order, IHotelOrdererDialogFragment.TAG);
		// Price up orders from cheapest to dearest: Lavapiés 56, Palacio Real 90, Plaza Mayor
		// 111.60, Prado 236.
		order.getDialog().findViewById(R.id.criterion_price).findViewById(R.id.up).performClick();
		order.getDialog().findViewById(R.id.apply_orderer_panel).performClick();
		AppLauncher.idle();
		assertEquals(Arrays.asList("Hostal Lavapiés", "Palacio Real Apartments", "Hotel Plaza Mayor", "Prado Garden Suites"), shownNames(results));

		order = openDialog(results, R.id.action_order, IHotelOrdererDialogFragment.TAG);
		// Name down is reverse alphabetical order.
		order.getDialog().findViewById(R.id.criterion_name).findViewById(R.id.down).performClick();
		order.getDialog().findViewById(R.id.apply_orderer_panel).performClick();
		AppLauncher.idle();
		assertEquals(Arrays.asList("Prado Garden Suites", "Palacio Real Apartments", "Hotel Plaza Mayor", "Hostal Lavapiés"), shownNames(results));
	}

	@Test
	public void aPlaceChosenByNameGetsDistancesFromItsCentreThatFilterAndOrder() throws Exception {
		HotelAvailabilityActivity results = search("Barcelona");
		assertEquals(Arrays.asList("Hotel Rambla Centre", "Gaudí Sea View", "Gràcia Boutique"), shownNames(results));
		ListView list = (ListView) results.findViewById(android.R.id.list);
		// 0.83, 2.38 and 2.01 km from the city's centre, in the default imperial units.
		for (int i = 0; i < list.getChildCount(); i++) assertTrue(list.getChildAt(i).findViewById(R.id.distance).isShown());
		assertEquals("903 yds", ((TextView) list.getChildAt(0).findViewById(R.id.distance)).getText().toString());

		IHotelFiltererDialogFragment filters = openDialog(results, R.id.action_filter, IHotelFiltererDialogFragment.TAG);
		View distanceFilter = filters.getDialog().findViewById(R.id.range_filter_distance);
		// Moving the upper thumb to 0.15 of the bar width sets the limit to 1.2 miles.
		dragMaxThumb(distanceFilter.findViewById(R.id.range_seek_bar), 0.15f);
		// Up to 1.2 miles (1.9 km) from the centre.
		assertEquals("1.2 M", ((TextView) distanceFilter.findViewById(R.id.max_value)).getText().toString());
		filters.getDialog().findViewById(R.id.apply_filters_panel).performClick();
		AppLauncher.idle();
		// Only the hotel 0.83 km away is within 1.9 km.
		assertEquals(Arrays.asList("Hotel Rambla Centre"), shownNames(results));

		// Distance up after the filters are cleared: 0.83, 2.01 and 2.38 km.
		applyFilters(results);
		IHotelOrdererDialogFragment order = openDialog(results, R.id.action_order, IHotelOrdererDialogFragment.TAG);
		order.getDialog().findViewById(R.id.criterion_distance).findViewById(R.id.up).performClick();
		order.getDialog().findViewById(R.id.apply_orderer_panel).performClick();
		AppLauncher.idle();
		assertEquals(Arrays.asList("Hotel Rambla Centre", "Gràcia Boutique", "Gaudí Sea View"), shownNames(results));
	}

	@Test
	public void aTapOpensTheHotelsDetail() throws Exception {
		HotelAvailabilityActivity results = search("Sevilla");
		ListView list = (ListView) results.findViewById(android.R.id.list);

		// Clicks the second row, position 1.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Intent detail = shadowOf(results).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra(HotelDetailPageFragment.HOTEL_POSITION, -1));
		assertEquals(SearchManager.getInstance().getHotelSearch().getSearchTitle(), detail.getStringExtra(HotelDetailActivity.SEARCH_TITLE));
		// With no board filter the extra is present but null, and the point-of-interest extra is
		// present too.
		assertTrue(detail.hasExtra(HotelDetailActivity.FILTERED_BOARD));
		assertNull(detail.getStringExtra(HotelDetailActivity.FILTERED_BOARD));
		assertTrue(detail.hasExtra(HotelDetailActivity.FILTERED_POI));
		// The detail reads the hotel at that position of the shown list.
		assertEquals(shownNames(results).get(1), SearchManager.getInstance().getHotels().get(1).getName());

		// The web search's address has the nights in ASCII digits whatever the device's locale.
		HotelAvailabilityWithChromeTab web = new HotelAvailabilityWithChromeTab();
		// The Chrome tab screen is never started; its search field is set directly before the
		// address is built.
		web._hotelSearch = SearchManager.getInstance().getHotelSearch();
		Locale device = Locale.getDefault();
		// Arabic is made the default locale only around the call and restored straight after it,
		// so the remaining checks run in the device's own locale.
		Locale.setDefault(new Locale("ar"));
		String url = web.buildUrlParameters();
		Locale.setDefault(device);
		// A one-night search must give "&nights=1&" in the address.
		assertTrue(url, url.contains("&nights=1&"));
	}

	@Test
	public void aRotationKeepsTheResultsTheirFiltersAndTheMap() throws Exception {
		// The controller is kept so the same screen can be recreated later; up to 200 idles wait
		// for the list.
		ActivityController<HotelAvailabilityActivity> controller = Robolectric.buildActivity(HotelAvailabilityActivity.class, searchFromHome("Madrid", 2)).setup();
		for (int i = 0; i < 200 && shownNames(controller.get()).isEmpty(); i++) AppLauncher.idle();
		applyFilters(controller.get(), R.string.hbi);
		List<String> halfBoard = shownNames(controller.get());
		assertEquals(2, halfBoard.size());

		// recreate destroys and rebuilds the activity as a configuration change does, and the
		// rebuilt screen must show the same two half-board hotels and two markers.
		HotelAvailabilityActivity results = controller.recreate().get();
		AppLauncher.idle();
		assertEquals(halfBoard, shownNames(results));
		assertTrue(shadowOf(results).clickMenuItem(R.id.action_map));
		AppLauncher.idle();
		assertEquals(2, map(results).getMarkers().size());
	}

	@Test
	public void aLateSearchTakesTheFilterChosenMeanwhileAndOutlivesItsScreen() throws Exception {
		Intent intent = searchFromHome("Madrid", 2);
		// The search's answer is held until the screen has its filter and is gone.
		List<Runnable> held = new ArrayList<Runnable>();
		// Every AsyncTask is queued in held instead of being run, so the search stays unanswered.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<HotelAvailabilityActivity> controller = Robolectric.buildActivity(HotelAvailabilityActivity.class, intent).setup();
		// The list fragment is kept before the screen is destroyed, because the assertion reads it
		// afterwards.
		HotelAvailabilityListFragment list = (HotelAvailabilityListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("HotelAvailabilityListFragment");
		HotelFilterer halfBoard = new HotelFilterer();
		halfBoard.setBoardFilter("hbi");
		controller.get().applyFilter(halfBoard);
		controller.pause().stop().destroy();

		// The normal executor is restored with null, then the held tasks are run by hand after the
		// screen is gone.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable search : held) search.run();
		AppLauncher.idle();
		// The late answer, filtered by half board, leaves two hotels in the list fragment.
		assertEquals(2, list.getListHotel().size());
	}

	@Test
	public void aPlaceWithoutHotelsShowsTheEmptyText() throws Exception {
		HotelAvailabilityActivity results = search("Toledo");

		assertEquals(0, ((ListView) results.findViewById(android.R.id.list)).getCount());
		TextView empty = (TextView) results.findViewById(android.R.id.empty);
		assertTrue(empty.isShown());
		// The empty view must show the text IResourcesUtil gives for error 2.
		assertEquals(IResourcesUtil.getApiRequestErrorMessage(2), empty.getText().toString());
	}
}
