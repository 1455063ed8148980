/*
 * Drives the hotel detail screen end to end under Robolectric: each test searches from the home
 * form, taps a result and inspects the detail activity that tap opens. searchHotels must run
 * first, since it fills _results and _list, which result, positionOf and openResult read.
 * openResult then sets _detailIntent and _detail, which later steps use to feed results back or
 * walk the activity lifecycle. Views are reached through page, which finds the pager's current
 * fragment by tag. Asynchronous work is awaited by calling AppLauncher.idle repeatedly through
 * waitFor rather than by sleeping.
 */
package com.taldero.m.hotel.detail;

import static com.taldero.m.hotel.availability.HotelResultsTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.taldero.downloader.HotelReviewsListFetcher;
import com.taldero.hotel.model.Hotel;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.ReservationActivity;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.settings.PreferencesTest;
import com.taldero.m.ui.fragments.HotelDetailHelpDialogFragment;
import com.taldero.m.ui.fragments.SettingsDialogFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The hotel detail screen from a result of the home form's search: swiping, the info, photos,
 * opinions and map pages, the gallery and the currency setting.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {

	/**
	 * Results activity built from the home screen's search; the booking test later delivers the
	 * detail screen's result to it.
	 */
	private Activity _results;
	/**
	 * Results list, looked up again on each poll in searchHotels; result and positionOf index into
	 * its adapter, so they follow its current order.
	 */
	private ListView _list;
	/**
	 * Intent the results screen started for the tapped hotel, kept so the detail screen's result
	 * can be returned against it.
	 */
	private Intent _detailIntent;
	/**
	 * Controller of the detail activity, kept so a test can walk it through pause, stop and
	 * destroy.
	 */
	private ActivityController<HotelDetailActivity> _detail;

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	/**
	 * Runs the main looper until the condition holds, for at most 10 seconds.
	 */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds, stopping as soon as the condition holds; the assertion checks again,
		// so a timeout fails with the given message.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) AppLauncher.idle();
		assertTrue(what, condition.getAsBoolean());
	}

	/**
	 * Types the destination into the home form, picks its suggestion, searches and waits for the
	 * result list.
	 */
	void searchHotels(String destination) throws Exception {
		Activity home = AppLauncher.launch();
		View form = home.findViewById(R.id.hotel_search_form);
		final AutoCompleteTextView place = (AutoCompleteTextView) form.findViewById(R.id.autocomplete);
		place.requestFocus();
		place.setText(destination);
		// The search button is clicked only once the hotel search reports ready for the typed
		// place.
		waitFor("place", () -> SearchManager.getInstance().getHotelSearch().isSearchReady());
		form.findViewById(R.id.search_button_panel).performClick();
		// The click starts the results activity; its intent is taken from the home screen's
		// started-activity queue and built into a live activity.
		_results = AppLauncher.build(AppLauncher.waitForStartedActivity(home));
		waitFor("results", () -> {
			// The list is looked up inside the loop because the first polls may come before the
			// results screen has it or its adapter.
			_list = (ListView) _results.findViewById(android.R.id.list);
			return _list != null && _list.getAdapter() != null && _list.getAdapter().getCount() > 0;
		});
	}

	Hotel result(int position) {
		return (Hotel) _list.getAdapter().getItem(position);
	}

	/**
	 * Taps the result at the position and builds the detail screen it opens.
	 */
	HotelDetailActivity openResult(int position) throws Exception {
		// getChildAt counts from the first visible row, so this tap expects the list unscrolled
		// and the row on screen.
		_list.performItemClick(_list.getChildAt(position), position, _list.getAdapter().getItemId(position));
		_detailIntent = AppLauncher.waitForStartedActivity(_results);
		// The detail activity is built fresh from the captured intent; setup runs create, start,
		// resume and makes it visible.
		_detail = Robolectric.buildActivity(HotelDetailActivity.class, _detailIntent).setup();
		// Lets work posted during setup run before the caller inspects the screen.
		AppLauncher.idle();
		return _detail.get();
	}

	/**
	 * The view of the page on screen.
	 */
	static View page(FragmentActivity detail) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
		// Uses the tag form "android:switcher:<pager id>:<position>"; if no fragment has that tag,
		// the lookup gives null and getView throws NullPointerException.
		return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pager.getCurrentItem()).getView();
	}

	public static String text(View parent, int id) {
		// Throws ClassCastException if the view isn't a TextView, and NullPointerException if
		// parent holds no view with that id.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void swipeShowsTheNextHotelAndTheHelpOnFirstVisit() throws Exception {
		searchHotels("Madrid");
		// Opens the second result, so a swipe has a next hotel to show.
		HotelDetailActivity detail = openResult(1);
		assertEquals(result(1).getName(), text(page(detail), R.id.hotel_name));
		// On this first opening, the help dialog fragment is already added under its class name as
		// tag.
		assertTrue(detail.getSupportFragmentManager().findFragmentByTag("HotelDetailHelpDialogFragment") instanceof HotelDetailHelpDialogFragment);

		ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
		pager.beginFakeDrag();
		// A drag of -0.6 × width (on a 1000 px pager, -600 px) moves the content left more than
		// half a page, so on release the pager settles one item on, from 1 to 2.
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		AppLauncher.idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(result(2).getName(), text(page(detail), R.id.hotel_name));

		// Back ends the screen, its pictures' loads cleared.
		detail.onBackPressed();
		// onBackPressed only finishes the activity; the controller walks pause, stop and destroy
		// so it really reaches the destroyed state.
		_detail.pause().stop().destroy();
		assertTrue(detail.isDestroyed());
	}

	@Test
	public void infoPageShowsTheHotelAndTheChosenBoardsPrice() throws Exception {
		searchHotels("Madrid");
		HotelDetailActivity detail = openResult(0);
		View page = page(detail);
		Hotel hotel = result(0);
		assertEquals(hotel.getName(), text(page, R.id.hotel_name));
		assertEquals(hotel.getAddress(), text(page, R.id.hotel_address));
		ViewGroup stars = (ViewGroup) page.findViewById(R.id.star_panel);
		int shown = 0;
		// Counts only the visible stars, so hidden star views beyond the category don't count:
		// with category 3, shown must end at 3.
		for (int i = 0; i < stars.getChildCount(); i++) if (stars.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
		assertEquals(hotel.getCategoryIntValue(), shown);

		ViewGroup boards = (ViewGroup) page.findViewById(R.id.boards_panel);
		// One board row per rate of the hotel.
		assertEquals(hotel.getRates().size(), boards.getChildCount());
		// Before any tap, the headline price is the first board's price.
		assertEquals(text(boards.getChildAt(0), R.id.board_price), text(page, R.id.price));
		boards.getChildAt(1).performClick();
		assertEquals(text(boards.getChildAt(1), R.id.board_price), text(page, R.id.price));
		// This check needs the first two boards to differ in price, so the first result must have
		// two differently priced rates.
		assertNotEquals(text(boards.getChildAt(0), R.id.board_price), text(page, R.id.price));
	}

	int positionOf(int hotelId) {
		// Looks a hotel up by id so the test doesn't depend on where it sits in the results; an id
		// not in the list fails with the error below.
		for (int i = 0; i < _list.getAdapter().getCount(); i++) if (result(i).getId() == hotelId) return i;
		throw new AssertionError("no hotel " + hotelId);
	}

	@Test
	public void photosAndOpinionsLoadFromTheApi() throws Exception {
		searchHotels("Madrid");
		// Hotel 102 is the one these assertions expect to have five photos and two opinions.
		HotelDetailActivity detail = openResult(positionOf(102));
		final View page = page(detail);
		page.findViewById(R.id.button_photos).performClick();
		final ListView photos = (ListView) page.findViewById(R.id.list_photos);
		waitFor("photos", () -> photos.getVisibility() == View.VISIBLE && photos.getAdapter().getCount() == 5);

		page.findViewById(R.id.button_opinions).performClick();
		final ListView opinions = (ListView) page.findViewById(R.id.list_opinions);
		// The adapter is checked for null because it may not be set until the opinions arrive.
		waitFor("opinions", () -> opinions.getVisibility() == View.VISIBLE && opinions.getAdapter() != null);
		assertEquals(2, opinions.getAdapter().getCount());
		assertEquals("2", text(page, R.id.number_of_opinions));
		// The first row is inflated straight from the adapter, so its text can be read without the
		// list laying it out.
		assertTrue(AppLauncher.screenText(opinions.getAdapter().getView(0, null, opinions)).contains("Huge suites, great service."));
	}

	@Test
	public void opinionsPageTellsWhenThereAreNone() throws Exception {
		searchHotels("Madrid");
		// Hotel 104 is expected to have no opinions.
		HotelDetailActivity detail = openResult(positionOf(104));
		final View page = page(detail);
		final TextView empty = (TextView) page.findViewById(R.id.panel_opinions).findViewById(R.id.empty_list);
		waitFor("no opinions", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals(detail.getString(R.string.no_opinions), empty.getText().toString());
		// With no opinions, the opinions button is disabled.
		assertFalse(page.findViewById(R.id.button_opinions).isEnabled());

		// An answer for a hotel the page showed before comes late and changes nothing.
		OpinionsViewPage opinions = new OpinionsViewPage(page.findViewById(R.id.panel_opinions));
		opinions.updateView(104);
		waitFor("no opinions again", () -> empty.getVisibility() == View.VISIBLE);
		// The answer for 102 is fetched synchronously and handed in while this page is bound to
		// 104.
		opinions.onHotelReviesDownloadComplete(102, new HotelReviewsListFetcher().request(102));
		// Lets any update the answer posted run before the check.
		AppLauncher.idle();
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	@Test
	public void mapPageMarksTheHotel() throws Exception {
		searchHotels("Madrid");
		HotelDetailActivity detail = openResult(0);
		Hotel hotel = result(0);
		View page = page(detail);
		page.findViewById(R.id.button_map).performClick();
		// A one-element array lets the anonymous callback hand the map out, since a captured local
		// must be effectively final.
		final GoogleMap[] map = new GoogleMap[1];
		((MapView) page.findViewById(R.id.panel_map)).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map[0] = googleMap;
			}
		});
		// Waits until the callback has run and the page has placed exactly one marker with its
		// icon set.
		waitFor("marker icon", () -> map[0] != null && map[0].getMarkers().size() == 1 && map[0].getMarkers().get(0).getIcon() != null);
		Marker marker = map[0].getMarkers().get(0);
		assertEquals(new LatLng(hotel.getCoordinates().getLat(), hotel.getCoordinates().getLon()), marker.getPosition());
		// The camera is centred on the marker, which sits at the hotel's coordinates.
		assertEquals(marker.getPosition(), map[0].getCameraPosition().target);

		// A page whose map was ready before its hotel came, and one repriced before its map came,
		// mark the hotel too.
		MapView late = new MapView(detail);
		MapView early = new MapView(detail);
		MapViewPage latePage = new MapViewPage(late);
		// Idling here lets the late page's map become ready before its hotel is set.
		AppLauncher.idle();
		latePage.updateView(hotel);
		MapViewPage earlyPage = new MapViewPage(early);
		// The early page gets its hotel and a repricing before any idle, so both come before its
		// map is ready.
		earlyPage.updateView(hotel);
		earlyPage.updatePriceViews();
		for (MapView view : new MapView[] { late, early }) {
			// Each page must end with one marker and its camera on the detail page's marker.
			assertEquals(1, map(view).getMarkers().size());
			assertEquals(marker.getPosition(), map(view).getCameraPosition().target);
		}
	}

	@Test
	public void galleryOpensAtTheTappedPhotoAndATapTogglesTheAppBar() throws Exception {
		searchHotels("Madrid");
		HotelDetailActivity detail = openResult(positionOf(102));
		View page = page(detail);
		page.findViewById(R.id.button_photos).performClick();
		final ListView photos = (ListView) page.findViewById(R.id.list_photos);
		waitFor("photos", () -> photos.getAdapter().getCount() == 5);
		// Taps the third photo (index 2) through a freshly inflated row, with the position also
		// passed as item id.
		photos.performItemClick(photos.getAdapter().getView(2, null, photos), 2, 2);
		Intent intent = AppLauncher.waitForStartedActivity(detail);
		final FragmentActivity gallery = (FragmentActivity) AppLauncher.build(intent);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
		// The gallery pages through all five photos and opens on the tapped one.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());

		final View appBar = gallery.findViewById(R.id.appbar);
		// The gallery hides its app bar by itself after opening; the test waits for that before
		// tapping.
		waitFor("app bar hidden", () -> appBar.getVisibility() != View.VISIBLE);
		// Taps the view of the page fragment at position 2, found by the same tag form page uses.
		gallery.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").getView().performClick();
		// Alpha is checked as well as visibility, so the wait lasts until the bar is fully opaque.
		waitFor("app bar shown", () -> appBar.getVisibility() == View.VISIBLE && appBar.getAlpha() == 1f);
	}

	@Test
	public void currencyChangeRepricesThePageAtTheChosenBoard() throws Exception {
		searchHotels("Madrid");
		HotelDetailActivity detail = openResult(positionOf(102));
		View page = page(detail);
		ViewGroup boards = (ViewGroup) page.findViewById(R.id.boards_panel);
		// Chooses the second board so the check below shows the choice, not the default first
		// board, survives the repricing.
		boards.getChildAt(1).performClick();
		String before = text(page, R.id.price);

		Fragment settings = PreferencesTest.settingsDialog(detail);
		assertTrue(settings instanceof SettingsDialogFragment);
		PreferencesTest.pick(settings, R.id.selector_currency, "Euro");
		settings.getView().findViewById(R.id.btn_save).performClick();
		AppLauncher.idle();

		String after = text(page, R.id.price);
		assertNotEquals(before, after);
		assertTrue(after, after.contains("€"));
		// The new price carries the euro sign and still equals the second board's price, so the
		// board choice was kept.
		assertEquals(text(boards.getChildAt(1), R.id.board_price), after);
	}

	@Test
	public void bookingOpensTheBookingSiteAndARoomNoLongerFreeDropsTheHotelFromTheResults() throws Exception {
		// Makes binding to the Custom Tabs service action fail, as on a device where no browser
		// offers it.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
		searchHotels("Madrid");
		// The hostal has one room: the first booking's cart takes it.
		int position = positionOf(103);
		HotelDetailActivity detail = openResult(position);
		Hotel hotel = result(position);
		View page = page(detail);
		page.findViewById(R.id.booking_button_panel).performClick();
		Intent booking = AppLauncher.waitForStartedActivity(detail);
		assertEquals(HotelReservationActivity.class.getName(), booking.getComponent().getClassName());
		// The reservation screen gets the first rate's address as its URL extra.
		assertEquals(hotel.getRates().get(0).getUrl(), booking.getStringExtra(ReservationActivity.URL));
		Activity first = AppLauncher.build(booking);
		// The first reservation screen finishes by itself once it has handed the cart page to a
		// VIEW intent.
		waitFor("booking site", first::isFinishing);
		Intent site = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertTrue(site.getDataString(), site.getDataString().startsWith("https://res.travel.example/cart/"));
		// That first booking reports RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

		// Books the same hotel again; this time the room is expected to be taken.
		page.findViewById(R.id.booking_button_panel).performClick();
		booking = AppLauncher.waitForStartedActivity(detail);
		Activity reservation = AppLauncher.build(booking);
		// The web view's page start with an address that has no host keeps the address bar empty.
		WebView webView = (WebView) reservation.findViewById(R.id.web_view);
		// The page-start hook is called directly because Robolectric's WebView loads no pages.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "about:blank", null);
		assertEquals(View.INVISIBLE, reservation.findViewById(R.id.web_view_url_text).getVisibility());

		// The page's script reports the room from its own thread.
		Object bridge = ((HotelReservationActivity) reservation).getJavascriptInterface();
		// The bridge method is found by name on the object's runtime class; setAccessible lets
		// invoke reach it even if that class isn't public.
		Method roomNotAvailable = bridge.getClass().getMethod("roomNotAvailable");
		roomNotAvailable.setAccessible(true);
		Throwable[] failure = new Throwable[1];
		// Calls the method from a new thread and joins it; any throwable is kept and asserted null
		// below, because an exception on that thread wouldn't fail the test by itself.
		Thread script = new Thread(() -> {
			try {
				roomNotAvailable.invoke(bridge);
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		script.start();
		script.join();
		assertNull(String.valueOf(failure[0]), failure[0]);

		// The dialog must reach the main thread; the wait runs until the newest dialog is a
		// showing AlertDialog.
		waitFor("room not available", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppLauncher.screenText(alert.getWindow().getDecorView()).contains(reservation.getString(R.string.room_not_available)));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppLauncher.idle();
		assertTrue(reservation.isFinishing());
		// Confirming the dialog finishes the reservation screen with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(reservation).getResultCode());

		// Robolectric delivers no activity results by itself, so the cancel is handed to the
		// detail screen, and its own result and data then to the results screen under the intent
		// that opened it.
		shadowOf(detail).receiveResult(booking, Activity.RESULT_CANCELED, null);
		assertTrue(detail.isFinishing());
		shadowOf(_results).receiveResult(_detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		AppLauncher.idle();
		for (int i = 0; i < _list.getAdapter().getCount(); i++) assertNotEquals(103, result(i).getId());
		// Hotel 103 is gone while other hotels remain, so the list was filtered, not emptied.
		assertTrue(_list.getAdapter().getCount() > 0);
	}

	@Test
	@Config(qualifiers = "ar")
	public void rightToLeftOpensTheTappedHotelEachTime() throws Exception {
		searchHotels("Madrid");
		HotelDetailActivity first = openResult(1);
		assertEquals(result(1).getName(), text(page(first), R.id.hotel_name));
		// finish only marks the first screen finishing; the second openResult taps the same row of
		// the same list again.
		first.finish();
		HotelDetailActivity second = openResult(1);
		assertEquals(result(1).getName(), text(page(second), R.id.hotel_name));
	}
}
