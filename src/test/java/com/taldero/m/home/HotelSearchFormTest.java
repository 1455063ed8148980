/*
 * Drives the home screen's hotel search form through Robolectric as a user would, and checks what
 * ends up in the hotel search that SearchManager holds. The API replacement starts once for the
 * class, and each test gets a freshly built home screen and its form. Clicks on the form open
 * dialogs, and the helpers find the calendar cell or spinner entry to operate inside them. idle
 * runs after each step that posts work, so the main looper has caught up before anything is read
 * back. pickDate and idle are package-visible; the other helpers are private.
 */
package com.taldero.m.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taldero.m.AppLauncher.build;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;
import com.taldero.hotel.model.HotelSearch;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.flight.FlightResultsTest;
import com.taldero.m.lib.SearchManager;
import com.taldero.utils.DateUtil;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * The home screen's hotel form, used as a user would: destination, dates and rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchFormTest {

	/**
	 * Rebuilt before every test; the last test replaces it with a second build of the home screen.
	 */
	private Activity _home;
	/**
	 * Belongs to the first build of _home, so after a rebuild the form has to be looked up again
	 * on the new screen.
	 */
	private View _form;

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	@Before
	public void buildHome() throws Exception {
		_home = HomeStartTest.buildHome();
		_form = _home.findViewById(R.id.hotel_search_form);
	}

	@Test
	public void destinationDatesAndRoomsMakeTheSearch() throws Exception {
		// The form writes into this shared search object, so the assertions read the result from
		// it rather than from the views.
		HotelSearch search = SearchManager.getInstance().getHotelSearch();

		ShadowViewRootImpl root = Shadow.extract(_home.getWindow().getDecorView().getViewRootImpl());
		root.callWindowFocusChanged(true);
		// Typing the prefix "Lisb" and choosing the suggestion must store the place whose geo name
		// is "Lisbon".
		FlightResultsTest.pickPlace(_form, R.id.autocomplete_location, "Lisb");
		assertEquals("Lisbon", search.getPlace().getGeoName());

		// Check-in is ten days ahead and check-out thirteen, a three-night stay.
		Calendar in = DateUtil.addDays(DateUtil.today(), 10);
		Calendar out = DateUtil.addDays(DateUtil.today(), 13);
		_form.findViewById(R.id.date_checkin).performClick();
		// The first pickDate answers the dialog opened by the click; the second works on whatever
		// dialog is latest once the first has been accepted.
		pickDate(in);
		pickDate(out);
		assertTrue(DateUtil.isSameDay(in, search.getDateIn()));
		assertTrue(DateUtil.isSameDay(out, search.getDateOut()));

		_form.findViewById(R.id.btnOccupation).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The second room starts with the default two adults, and one child is added to it.
		dialog.findViewById(R.id.btnAddRoom).performClick();
		idle();
		View room2 = dialog.findViewById(R.id.room_2);
		room2.findViewById(R.id.picker_child_count).findViewById(R.id.button_plus).performClick();
		idle();
		Spinner age = (Spinner) room2.findViewById(R.id.spNumPicker);
		// Choosing "7" makes the ages list of room 2 [7].
		age.setSelection(indexOf(age, "7"));
		idle();
		dialog.findViewById(R.id.btnSave).performClick();

		// Two rooms of two adults each give 4 adults, plus the one child of room 2, and the JSON
		// keeps the rooms in order.
		assertEquals("2 rooms , 4 adults , 1 child",
				((TextView) _form.findViewById(R.id.tvOcupation)).getText().toString());
		assertEquals("[{\"adults\": 2, \"children\": 0, \"ages\": []},{\"adults\": 2, \"children\": 1, \"ages\": [7]}]",
				search.getOccupancyJson());
	}

	@Test
	public void theCheckOutPickedAfterAStoredCheckInHasPassedStartsTheStayToday() throws Exception {
		HotelSearch search = SearchManager.getInstance().getHotelSearch();
		// A search kept from some days ago.
		search.setDateIn(DateUtil.addDays(DateUtil.today(), -3));
		search.setDateOut(DateUtil.addDays(DateUtil.today(), -1));
		// The hotel button is pressed and the looper idled before the dates are touched.
		_home.findViewById(R.id.bt_hotel).performClick();
		idle();
		Calendar out = DateUtil.addDays(DateUtil.today(), 4);
		_form.findViewById(R.id.date_checkout).performClick();
		pickDate(out);
		// Only a check-out four days ahead is picked, yet check-in must move to today, so the stay
		// runs from today to today plus four.
		assertTrue(DateUtil.isSameDay(DateUtil.today(), search.getDateIn()));
		assertTrue(DateUtil.isSameDay(out, search.getDateOut()));
	}

	@Test
	public void removingTheDestinationFieldKeepsOtherViewsPendingWork() throws Exception {
		// A one-element array lets the anonymous runnable set a flag that the test reads
		// afterwards.
		final boolean[] ran = { false };
		_form.postDelayed(new Runnable() {
			public void run() {
				ran[0] = true;
			}
		}, 100);
		View field = _form.findViewById(R.id.autocomplete_location);
		((ViewGroup) field.getParent()).removeView(field);
		// Four idles must be enough for the 100 ms delay to pass even though the destination field
		// is now detached.
		for (int i = 0; i < 4; i++) idle();
		assertTrue(ran[0]);
	}

	/**
	 * A room's children's ages, one a baby's, stay as chosen when the home screen is built again,
	 * as on turning the device, and no second baby is offered.
	 */
	@Test
	public void childrenAgesStayWhenTheHomeIsBuiltAgain() throws Exception {
		_form.findViewById(R.id.btnOccupation).performClick();
		View room = ShadowDialog.getLatestDialog().findViewById(R.id.room_1);
		// Three presses on the child plus button give room 1 three children, each with its own age
		// spinner.
		for (int i = 0; i < 3; i++) room.findViewById(R.id.picker_child_count).findViewById(R.id.button_plus).performClick();
		idle();
		String[] ages = {"< 2 years", "3", "7"};
		for (int i = 0; i < 3; i++) {
			childAge(room, i).setSelection(indexOf(childAge(room, i), ages[i]));
			idle();
		}
		// The "< 2 years" entry is stored as age 1, so the picks "< 2 years", "3" and "7" become
		// [1,3,7] beside the room's default two adults.
		String occupancy = "[{\"adults\": 2, \"children\": 3, \"ages\": [1,3,7]}]";
		assertEquals(occupancy, SearchManager.getInstance().getHotelSearch().getOccupancyJson());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();

		// A new intent builds a second home screen, as a restart would, and the test reads only
		// that screen from here on.
		_home = build(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		idle();
		_home.findViewById(R.id.hotel_search_form).findViewById(R.id.btnOccupation).performClick();
		idle();
		room = ShadowDialog.getLatestDialog().findViewById(R.id.room_1);
		for (int i = 0; i < 3; i++) assertEquals(ages[i], childAge(room, i).getSelectedItem());
		// Item 0 of the second child's spinner must be "2" and not the entry the first child
		// holds.
		assertEquals("2", childAge(room, 1).getItemAtPosition(0));
		assertEquals(occupancy, SearchManager.getInstance().getHotelSearch().getOccupancyJson());
	}

	/**
	 * Maps child indexes 0 to 2 onto the child_1 to child_3 containers and returns the age spinner
	 * inside each; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private static Spinner childAge(View room, int child) {
		int[] pickers = {R.id.child_1, R.id.child_2, R.id.child_3};
		return (Spinner) room.findViewById(pickers[child]).findViewById(R.id.spNumPicker);
	}

	/**
	 * Taps the day in the shown date dialog, then its accept button.
	 */
	static void pickDate(Calendar day) throws Exception {
		// Twenty idles let the dialog opened by the preceding click come up before it is fetched
		// and checked to be showing.
		for (int i = 0; i < 20; i++) idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		CalendarCellView cell = findCell(dialog.getWindow().getDecorView(), day);
		// The failure message gives the date that had no cell.
		assertNotNull("no cell for " + day.getTime(), cell);
		cell.performClick();
		dialog.findViewById(R.id.button_accept).performClick();
		idle();
	}

	/**
	 * Walks the view tree depth-first and returns the first cell whose day equals the given one,
	 * or null. Cells not flagged as belonging to the current month are never compared, so only a
	 * day inside its own month grid can match.
	 */
	private static CalendarCellView findCell(View view, Calendar day) throws ReflectiveOperationException {
		if (view instanceof CalendarCellView && ((CalendarCellView) view).isCurrentMonth()) {
			// The cell's tag is the picker's own descriptor of the day.
			Method date = view.getTag().getClass().getMethod("getDate");
			// getDate is called through reflection on the tag's runtime class; setAccessible lets
			// the call work even when that class is not public.
			date.setAccessible(true);
			if (DateUtil.isSameDay(day, DateUtil.newCalendar((Date) date.invoke(view.getTag())))) return (CalendarCellView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CalendarCellView cell = findCell(((ViewGroup) view).getChildAt(i), day);
				if (cell != null) return cell;
			}
		}
		return null;
	}

	/**
	 * Compares each offered item to the text with equals and returns the first index that matches.
	 * If nothing matches it throws an AssertionError naming the text, so the test fails with a
	 * readable message.
	 */
	private static int indexOf(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) if (item.equals(spinner.getItemAtPosition(i))) return i;
		throw new AssertionError(item + " not offered");
	}

	static void idle() throws InterruptedException {
		AppLauncher.idle();
	}
}
