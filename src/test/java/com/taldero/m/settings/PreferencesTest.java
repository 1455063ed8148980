package com.taldero.m.settings;

import static com.taldero.m.hotel.detail.HotelDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.flight.FlightAvailabilityActivity;
import com.taldero.m.flight.FlightResultsTest;
import com.taldero.m.hotel.availability.HotelAvailabilityActivity;
import com.taldero.m.hotel.availability.HotelResultsTest;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.ui.fragments.ISettingsDialogFragment;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.PreferencesUtil;
import com.taldero.m.lib.utils.PreferencesUtil.PreferenceKey;
import com.taldero.m.user.RecoverPasswordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen opened from the home screen's options menu: a language or currency chosen
 * in its list screen is saved and applied.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesTest {

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	/**
	 * Opens the settings from the home screen's menu.
	 */
	static PreferencesActivity openSettings() throws Exception {
		Activity home = AppLauncher.launch();
		shadowOf(home).clickMenuItem(R.id.action_settings);
		PreferencesActivity prefs = (PreferencesActivity) AppLauncher.build(AppLauncher.waitForStartedActivity(home));
		AppLauncher.idle();
		return prefs;
	}

	/**
	 * Taps the setting with the title, picks the row at the position in the list screen it opens
	 * and hands the list screen's result back. Returns the summary shown afterwards.
	 */
	static String choose(PreferencesActivity prefs, int titleRes, int position) throws Exception {
		// The settings fragment is looked up by its class name, which is the tag it is added
		// under.
		PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) prefs.getSupportFragmentManager()
				.findFragmentByTag(PreferencesActivity.SettingsPreferenceFragment.class.getName());
		RecyclerView list = fragment.getListView();
		String title = prefs.getString(titleRes);
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row's text starts with its title, followed by its summary. Every row that matches
			// is clicked.
			if (AppLauncher.screenText(list.getChildAt(i)).startsWith(title)) list.getChildAt(i).performClick();
		}
		// The click only records the start of the list screen. The test builds that screen itself
		// and hands its result back by hand on the line that calls receiveResult.
		Intent edition = shadowOf(prefs).peekNextStartedActivityForResult().intent;
		Activity editionScreen = AppLauncher.build(edition);
		ListView options = editionScreen.findViewById(android.R.id.list);
		// The row's position is passed as both the position and the id.
		options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
		// Picking a row must set the result and finish the list screen; otherwise there is no
		// result to hand back.
		assertTrue(editionScreen.isFinishing());
		shadowOf(prefs).receiveResult(edition, shadowOf(editionScreen).getResultCode(), shadowOf(editionScreen).getResultIntent());
		AppLauncher.idle();
		return fragment.findPreference(keyOf(titleRes)).getSummary().toString();
	}

	private static String keyOf(int titleRes) {
		// Any title other than the language maps to the currency key.
		return (titleRes == R.string.pref_language ? PreferenceKey.LANGUAGE : PreferenceKey.CURRENCY).name();
	}

	/**
	 * Opens the settings dialog from the screen's menu; a returning user, so the dialog's first-use
	 * restart is behind them.
	 */
	public static Fragment settingsDialog(FragmentActivity screen) throws Exception {
		PreferencesUtil.savePref(PreferenceKey.First_ENTER, "false");
		assertTrue(shadowOf(screen).clickMenuItem(R.id.action_settings));
		AppLauncher.idle();
		return screen.getSupportFragmentManager().findFragmentByTag(ISettingsDialogFragment.TAG);
	}

	/**
	 * Opens the dialog's selector and picks the first choice whose text has the part.
	 */
	public static void pick(Fragment settings, int selectorId, String part) throws Exception {
		View selector = settings.getView().findViewById(selectorId);
		selector.performClick();
		AppLauncher.idle();
		// The popup is read from the selector's private field "_listPopupWindow". Renaming that
		// field breaks this only at run time.
		ListView choices = ((ListPopupWindow) ReflectionHelpers.getField(selector, "_listPopupWindow")).getListView();
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			// The first choice containing the part wins, so the part must be specific enough to
			// pick the intended one.
			if (choices.getAdapter().getItem(i).toString().contains(part)) {
				choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
				return;
			}
		}
		throw new AssertionError("no choice with " + part);
	}

	/**
	 * Euro and kilometres chosen in the results' settings dialog redraw the list and the map at
	 * once: the rows, the open panel and the markers.
	 */
	@Test
	public void settingsDialogOnTheHotelResultsRedrawsTheirPricesAndDistances() throws Exception {
		HotelAvailabilityActivity results = HotelResultsTest.search("Sevilla");
		View row = ((ListView) results.findViewById(android.R.id.list)).getChildAt(0);
		assertTrue(shadowOf(results).clickMenuItem(R.id.action_map));
		AppLauncher.idle();
		Marker marker = HotelResultsTest.map(results).getMarkers().get(0);
		// The marker's icon is drawn later. This waits up to 100 rounds; if it is still missing,
		// the next line fails.
		for (int i = 0; i < 100 && marker.getIcon() == null; i++) AppLauncher.idle();
		Bitmap icon = marker.getIcon().getBitmap();
		HotelResultsTest.map(results).clickMarker(marker);
		View panel = results.findViewById(R.id.panel_hotel_info);
		// The start is dollars and yards. The message shows both texts if either check fails.
		assertTrue(text(row, R.id.price) + text(panel, R.id.distance), text(row, R.id.price).contains("$") && text(panel, R.id.distance).endsWith("yds"));

		Fragment settings = settingsDialog(results);
		pick(settings, R.id.selector_currency, "Euro");
		pick(settings, R.id.selector_length_unit, results.getString(R.string.unit_kilometres));
		settings.getView().findViewById(R.id.btn_save).performClick();
		AppLauncher.idle();

		// These are the views captured before the change, so they must be updated in place rather
		// than replaced.
		for (View shown : new View[] { row, panel }) {
			assertTrue(text(shown, R.id.price), text(shown, R.id.price).contains("€"));
			// Metric distances here end in " m"; imperial ones end in "yds".
			assertTrue(text(shown, R.id.distance), text(shown, R.id.distance).endsWith(" m"));
		}
		// The icon is compared with the bitmap taken before the change and is given up to 100
		// rounds to be redrawn.
		for (int i = 0; i < 100 && icon.sameAs(marker.getIcon().getBitmap()); i++) AppLauncher.idle();
		assertFalse(icon.sameAs(marker.getIcon().getBitmap()));
	}

	/**
	 * A language and kilometres chosen together in the forgot-password screen's dialog: the screen
	 * is recreated, and the next search shows its distances in kilometres without a restart.
	 */
	@Test
	public void settingsDialogWithANewLanguageAppliesTheChosenUnitToo() throws Exception {
		HotelAvailabilityActivity results = HotelResultsTest.search("Madrid");
		assertTrue(text(((ListView) results.findViewById(android.R.id.list)).getChildAt(0), R.id.distance).endsWith("yds"));

		try {
			// The dialog is opened on a newly built forgot-password screen, not on the results.
			Fragment settings = settingsDialog((FragmentActivity) AppLauncher.build(new Intent(results, RecoverPasswordActivity.class)));
			pick(settings, R.id.selector_language, "Deutsch");
			pick(settings, R.id.selector_length_unit, results.getString(R.string.unit_kilometres));
			settings.getView().findViewById(R.id.btn_save).performClick();
			AppLauncher.idle();

			assertEquals("de", ITalderoApplication.localeManager.getLanguage());
			// A fresh search, so the unit has to apply to new screens and not only to the old
			// ones.
			View row = ((ListView) HotelResultsTest.search("Madrid").findViewById(android.R.id.list)).getChildAt(0);
			// Accepts either " m" or " Km" at the end.
			assertTrue(text(row, R.id.distance), text(row, R.id.distance).matches(".* K?m"));
		} finally {
			// The environment is set up once and outlives each test's app: back to the yards the
			// other tests start from.
			AppEnvironment.getInstance().setImperialUnits(true);
		}
	}

	/**
	 * The euro chosen in the flight results' settings dialog reprices the shown rows at once.
	 */
	@Test
	public void settingsDialogOnTheFlightResultsRepricesTheirRows() throws Exception {
		FlightAvailabilityActivity results = FlightResultsTest.search("Lisbon", "Madrid", true);
		ListView list = results.findViewById(R.id.list);
		assertTrue(text(list.getChildAt(0), R.id.price).contains("$"));

		Fragment settings = settingsDialog(results);
		pick(settings, R.id.selector_currency, "Euro");
		settings.getView().findViewById(R.id.btn_save).performClick();
		AppLauncher.idle();

		assertTrue(text(list.getChildAt(0), R.id.price), text(list.getChildAt(0), R.id.price).contains("€"));
	}

	@Test
	public void chosenLanguageIsSavedAndApplied() throws Exception {
		PreferencesActivity prefs = openSettings();
		// The position in the supported-language names is taken as the row's position in the list
		// screen. If the name is missing, the position is -1.
		int spanish = java.util.Arrays.asList(LocaleUtil.getInstance().getSupportedLanguagesDisplayName()).indexOf("Español");

		choose(prefs, R.string.pref_language, spanish);

		assertEquals("es", PreferencesUtil.readPref(PreferenceKey.LANGUAGE, null));
		assertEquals("es", ITalderoApplication.localeManager.getLanguage());
		assertEquals("es", prefs.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	@Test
	public void chosenCurrencyIsSavedAndApplied() throws Exception {
		PreferencesActivity prefs = openSettings();
		CurrencyManager currencies = CurrencyManager.getInstance();
		// The currency's index doubles as its row position and as its index in the display names
		// checked below.
		int pound = currencies.getCurrencyIndex("GBP");

		String summary = choose(prefs, R.string.pref_currency, pound);

		assertEquals("GBP", PreferencesUtil.readPref(PreferenceKey.CURRENCY, null));
		assertEquals("GBP", currencies.getLocalCurrencyCode());
		assertEquals(currencies.getCurrenciesDisplayName()[pound], summary);
	}
}
