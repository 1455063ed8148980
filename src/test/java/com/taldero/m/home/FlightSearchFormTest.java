/*
 * Drives the home screen's flight form through its views, as a user would, and checks what the
 * shared FlightSearch from SearchManager holds afterwards. Before each test, a new home is built
 * through HomeStartTest.buildHome, which resets SearchManager, and the flight form is opened by
 * its menu button. Dates are picked through HotelSearchFormTest's date helper. Dialogs are found
 * as the latest one Robolectric has shown.
 */
package com.taldero.m.home;

import static com.taldero.m.home.HotelSearchFormTest.idle;
import static com.taldero.m.home.HotelSearchFormTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldero.flights.model.FlightSearch;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.SearchManager;
import com.taldero.utils.DateUtil;

import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's flight form, used as a user would: airports, trip type and passengers.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchFormTest {

	/**
	 * Set anew before each test, so no test sees another test's screen or form.
	 */
	private Activity _home;
	private View _form;

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	/**
	 * The home opens with the hotel form shown, so the flight button is clicked before the form is
	 * used.
	 */
	@Before
	public void showFlightForm() throws Exception {
		_home = HomeStartTest.buildHome();
		_home.findViewById(R.id.bt_flight).performClick();
		_form = _home.findViewById(R.id.flight_search_form);
	}

	@Test
	public void airportsTripTypeAndPassengersMakeTheSearch() throws Exception {
		FlightSearch search = SearchManager.getInstance().getFlightSearch();

		// The TabLayout's first child holds the tab views: index 1 is one-way and index 0 is round
		// trip, as the asserts after each click show.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) _form.findViewById(R.id.tab_layout)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		idle();
		assertTrue(search.isOneWay());
		assertEquals(View.GONE, _form.findViewById(R.id.date_inbound).getVisibility());
		tabs.getChildAt(0).performClick();
		idle();
		assertFalse(search.isOneWay());
		// Two picks after one tap on the outbound date set both days: the first, today plus 2,
		// becomes getDateIn and the second, today plus 6, becomes getDateOut.
		Calendar out = DateUtil.addDays(DateUtil.today(), 2);
		Calendar back = DateUtil.addDays(DateUtil.today(), 6);
		_form.findViewById(R.id.date_outbound).performClick();
		pickDate(out);
		pickDate(back);
		assertTrue(DateUtil.isSameDay(out, search.getDateIn()));
		assertTrue(DateUtil.isSameDay(back, search.getDateOut()));

		// A child's age searched is the age shown, the default one or another chosen.
		_form.findViewById(R.id.btnOccupation).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View children = dialog.findViewById(R.id.picker_child_count);
		children.findViewById(R.id.button_plus).performClick();
		idle();
		// spinners returns only visible spinners, so index 0 is the single age spinner shown for
		// the one child.
		Spinner childAge = spinners(dialog.findViewById(R.id.panel_children_age)).get(0);
		assertEquals("8", childAge.getSelectedItem());
		assertEquals("[{\"adults\": 1, \"children\": 1, \"ages\": [8]}]", search.getOccupancyJson());
		// Position 4 shows "5", so the ages listed start at 1; the next block relies on position 0
		// being "1".
		childAge.setSelection(4);
		idle();
		assertEquals("5", childAge.getSelectedItem());
		assertEquals("[{\"adults\": 1, \"children\": 1, \"ages\": [5]}]", search.getOccupancyJson());

		// Two babies with one adult: the dialog stays open until a second adult comes along.
		children.findViewById(R.id.button_plus).performClick();
		idle();
		// Both age spinners set to position 0 make two children aged 1, both under two years,
		// against one adult.
		for (Spinner age : spinners(dialog.findViewById(R.id.panel_children_age))) age.setSelection(0);
		idle();
		assertEquals("[{\"adults\": 1, \"children\": 2, \"ages\": [1,1]}]", search.getOccupancyJson());
		// Save is refused while under-twos outnumber adults: the dialog stays shown and a toast
		// gives the reason.
		dialog.findViewById(R.id.btnSave).performClick();
		assertTrue(dialog.isShowing());
		assertEquals("You should select one passenger less than two years for each adult ", ShadowToast.getTextOfLatestToast());

		// A second adult makes one under-two per adult, so Save now closes the dialog and the
		// form's label shows both counts.
		dialog.findViewById(R.id.picker_adult_count).findViewById(R.id.button_plus).performClick();
		dialog.findViewById(R.id.btnSave).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("2 adults , 2 children", ((TextView) _form.findViewById(R.id.tvOcupation)).getText().toString());
	}

	@Test
	public void flightPassengerLimitsHoldAfterTheHotelDialog() throws Exception {
		// Opening and saving the hotel's occupation dialog first checks that the hotel form's
		// limits do not carry over into the flight dialog.
		_home.findViewById(R.id.bt_hotel).performClick();
		_home.findViewById(R.id.hotel_search_form).findViewById(R.id.btnOccupation).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
		_home.findViewById(R.id.bt_flight).performClick();

		_form.findViewById(R.id.btnOccupation).performClick();
		idle();
		View children = ShadowDialog.getLatestDialog().findViewById(R.id.picker_child_count);
		children.findViewById(R.id.button_plus).performClick();
		children.findViewById(R.id.button_plus).performClick();
		idle();

		// A flight takes at most two children per adult.
		assertEquals(2, SearchManager.getInstance().getFlightSearch().getOccupancy().getNumChildren());
		// With one adult, the second plus reaches two children, so the plus button is disabled.
		assertFalse(children.findViewById(R.id.button_plus).isEnabled());
	}

	/**
	 * Walks the view tree depth first and gathers visible spinners in tree order, so index 0 is
	 * the first age spinner in the panel.
	 */
	private static java.util.List<Spinner> spinners(View view) {
		java.util.List<Spinner> found = new java.util.ArrayList<>();
		if (view instanceof Spinner && view.getVisibility() == View.VISIBLE) found.add((Spinner) view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(spinners(((ViewGroup) view).getChildAt(i)));
		}
		return found;
	}
}
