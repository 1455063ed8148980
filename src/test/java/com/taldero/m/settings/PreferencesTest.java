package com.taldero.m.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.PreferencesUtil;
import com.taldero.m.lib.utils.PreferencesUtil.PreferenceKey;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen opened from the home screen's options menu: a language or currency chosen
 * in its list screen is saved and applied.
 */
@RunWith(RobolectricTestRunner.class)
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
		PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) prefs.getSupportFragmentManager()
				.findFragmentByTag(PreferencesActivity.SettingsPreferenceFragment.class.getName());
		RecyclerView list = fragment.getListView();
		String title = prefs.getString(titleRes);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppLauncher.screenText(list.getChildAt(i)).startsWith(title)) list.getChildAt(i).performClick();
		}
		Intent edition = shadowOf(prefs).peekNextStartedActivityForResult().intent;
		Activity editionScreen = AppLauncher.build(edition);
		ListView options = editionScreen.findViewById(android.R.id.list);
		options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
		assertTrue(editionScreen.isFinishing());
		shadowOf(prefs).receiveResult(edition, shadowOf(editionScreen).getResultCode(), shadowOf(editionScreen).getResultIntent());
		AppLauncher.idle();
		return fragment.findPreference(keyOf(titleRes)).getSummary().toString();
	}

	private static String keyOf(int titleRes) {
		return (titleRes == R.string.pref_language ? PreferenceKey.LANGUAGE : PreferenceKey.CURRENCY).name();
	}

	@Test
	public void chosenLanguageIsSavedAndApplied() throws Exception {
		PreferencesActivity prefs = openSettings();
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
		int pound = currencies.getCurrencyIndex("GBP");

		String summary = choose(prefs, R.string.pref_currency, pound);

		assertEquals("GBP", PreferencesUtil.readPref(PreferenceKey.CURRENCY, null));
		assertEquals("GBP", currencies.getLocalCurrencyCode());
		assertEquals(currencies.getCurrenciesDisplayName()[pound], summary);
	}
}
