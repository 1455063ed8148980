/*
 * Tests how CurrencyManager downloads currency rates and converts prices with them, under
 * Robolectric. For failures, the API is a local HttpServer that answers 503. CurrencyManager is a
 * process-wide singleton, so each test first nulls its instance field by reflection and starts
 * with no rates. setOnline sets the same network info on the app environment's own
 * ConnectivityManager and on the system one. Rates count as arrived once display names appear. The
 * API base URL is swapped through a system property and restored in finally blocks.
 */
package com.taldero.m.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.taldero.currencies.CurrencyRate;
import com.taldero.downloader.Query;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.PreferencesUtil;
import com.taldero.m.lib.utils.PreferencesUtil.PreferenceKey;
import com.taldero.m.user.RecoverPasswordActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The currency rates: downloaded at the app's start and used to convert prices; a failing download
 * and a currency outside the default list in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyRatesTest {

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	/**
	 * Drops the rates that an earlier start in this process downloaded, as a new process has none.
	 */
	static void freshCurrencyManager() throws Exception {
		Field instance = CurrencyManager.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// Nulls the private static field, so later getInstance calls don't see rates from earlier
		// tests.
		instance.set(null, null);
	}

	/**
	 * Sets the device's connection, on the connectivity service that the app environment asks.
	 */
	static void setOnline(boolean online) throws Exception {
		Field specific = AppEnvironment.class.getDeclaredField("_specificEnvironment");
		specific.setAccessible(true);
		Object environment = specific.get(AppEnvironment.getInstance());
		// The environment keeps its own ConnectivityManager in a private field, which may differ
		// from the system service, so both are set.
		Field conMan = environment.getClass().getDeclaredField("_conMan");
		conMan.setAccessible(true);
		// Online is a connected Wi-Fi network; offline is no active network (null).
		NetworkInfo info = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		shadowOf((ConnectivityManager) conMan.get(environment)).setActiveNetworkInfo(info);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
	}

	static void waitForRates() throws InterruptedException {
		// Up to 200 rounds, waiting for display names to become non-null.
		for (int i = 0; i < 200 && CurrencyManager.getInstance().getCurrenciesDisplayName() == null; i++) AppLauncher.idle();
		assertNotNull("no rates", CurrencyManager.getInstance().getCurrenciesDisplayName());
	}

	/**
	 * A local server that answers every request with 503 and counts them.
	 */
	static HttpServer failingApi(final AtomicInteger requests) throws java.io.IOException {
		// Port 0 lets the system pick a free port, read back through getAddress; backlog 0 takes
		// the default.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			requests.incrementAndGet();
			// A length of -1 sends the 503 with no body.
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		failing.start();
		return failing;
	}

	@Test
	public void ratesArriveAtStartAndConvertPrices() throws Exception {
		freshCurrencyManager();
		setOnline(true);
		// Saved before launch, so the start resolves GBP as the local currency.
		PreferencesUtil.savePref(PreferenceKey.CURRENCY, "GBP");

		AppLauncher.launch();
		waitForRates();

		CurrencyManager currencies = CurrencyManager.getInstance();
		// The next check then expects 100 converted as 100 × 0.85 = 85.
		assertEquals("GBP", currencies.getLocalCurrencyCode());
		// The served rate of GBP is 0.85.
		assertEquals(CurrencyManager.formatPrice(85f, "GBP", 2, null), currencies.getValueInLocalCurrencyFormatted(100f, 2, null));

		// A currency without a served rate shows prices unconverted, in euros.
		PreferencesUtil.savePref(PreferenceKey.CURRENCY, "NZD");
		// The saved choice is read again only when resolveCurrency is called.
		currencies.resolveCurrency();
		assertEquals("EUR", currencies.getLocalCurrencyCode());
		assertEquals(CurrencyManager.formatPrice(100f, "EUR", 2, null), currencies.getValueInLocalCurrencyFormatted(100f, 2, null));
	}

	@Test
	public void ratesOfCodesUnknownToJavaGoAfterTheOthersByName() throws Exception {
		freshCurrencyManager();
		List<CurrencyRate> rates = new ArrayList<>();
		// All rates are 1; USD and EUR are ISO codes java.util.Currency knows, BTC is not.
		for (String code : new String[] {"USD", "BTC", "EUR"}) {
			CurrencyRate rate = new CurrencyRate();
			rate.setCode(code);
			rate.setRate(1f);
			rates.add(rate);
		}
		// setCurrencyRates is private, so it is called by reflection.
		Method set = CurrencyManager.class.getDeclaredMethod("setCurrencyRates", List.class);
		set.setAccessible(true);
		set.invoke(CurrencyManager.getInstance(), rates);
		String[] codes = new String[3];
		for (int i = 0; i < codes.length; i++) codes[i] = CurrencyManager.getInstance().getCurrencyCode(i);
		// EUR before USD follows their names, Euro before US Dollar; BTC, unknown to Java, comes
		// last.
		assertEquals("[EUR, USD, BTC]", Arrays.toString(codes));
	}

	@Test
	public void failedDownloadIsNotRetriedWithoutEnd() throws Exception {
		freshCurrencyManager();
		setOnline(true);
		final AtomicInteger requests = new AtomicInteger();
		HttpServer failing = failingApi(requests);
		String api = System.getProperty(Query.API_URL_PROPERTY);
		// Points every API request at the failing server; the old value is put back in finally.
		System.setProperty(Query.API_URL_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
		try {
			RecoverPasswordActivity screen = (RecoverPasswordActivity) AppLauncher.build(
					new android.content.Intent(RuntimeEnvironment.getApplication(), RecoverPasswordActivity.class));
			// Not the first use: the dialog then stays open instead of recreating the screen.
			PreferencesUtil.savePref(PreferenceKey.First_ENTER, "false");
			shadowOf(screen).clickMenuItem(R.id.action_settings);
			AppLauncher.idle();
			// The settings dialog is added under its tag.
			assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(com.taldero.m.lib.ui.fragments.ISettingsDialogFragment.TAG));
			// The connection comes back while the settings dialog waits for the rates.
			NetworkChangeTest.broadcastConnectivity();
			// Sixty rounds give any retrying after the broadcast time to run.
			for (int i = 0; i < 60; i++) AppLauncher.idle();
		} finally {
			System.setProperty(Query.API_URL_PROPERTY, api);
			failing.stop(0);
		}
		// At most three rate requests in all may reach the server.
		assertTrue("rate requests: " + requests.get(), requests.get() <= 3);
	}

	@Test
	@Config(qualifiers = "en-rIN")
	public void aDeviceCurrencyWithoutARateSavesTheResolvedOneFromTheSettingsDialog() throws Exception {
		freshCurrencyManager();
		// Offline at first, so the settings dialog opens before any rates exist.
		setOnline(false);
		RecoverPasswordActivity screen = (RecoverPasswordActivity) AppLauncher.build(
				new android.content.Intent(RuntimeEnvironment.getApplication(), RecoverPasswordActivity.class));
		androidx.fragment.app.Fragment settings = PreferencesTest.settingsDialog(screen);
		// The rates, which have none for the rupee, arrive while the dialog waits for them.
		setOnline(true);
		NetworkChangeTest.broadcastConnectivity();
		waitForRates();
		// Saving must store the currency the manager resolved once rates came, not the device's
		// own.
		settings.getView().findViewById(R.id.btn_save).performClick();
		AppLauncher.idle();
		assertEquals(CurrencyManager.getInstance().getLocalCurrencyCode(), PreferencesUtil.readPref(PreferenceKey.CURRENCY, null));
	}

	@Test
	@Config(qualifiers = "en-rNZ")
	public void currencyOutsideTheDefaultsShowsEuroInSettings() throws Exception {
		freshCurrencyManager();
		// Offline, yet the start still asks for rates, as the existing comment below explains.
		setOnline(false);
		// Prices shown at the start ask for the rates even offline; the download fails.
		HttpServer failing = failingApi(new AtomicInteger());
		String api = System.getProperty(Query.API_URL_PROPERTY);
		System.setProperty(Query.API_URL_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
		PreferencesActivity prefs;
		try {
			// Opens the settings screen while the API fails; the property and server are restored
			// right after.
			prefs = PreferencesTest.openSettings();
		} finally {
			System.setProperty(Query.API_URL_PROPERTY, api);
			failing.stop(0);
		}
		// The qualifier sets the device country to NZ.
		assertEquals("NZ", com.taldero.m.lib.utils.LocaleUtil.getInstance().getDeviceLocale().getCountry());

		PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) prefs.getSupportFragmentManager()
				.findFragmentByTag(PreferencesActivity.SettingsPreferenceFragment.class.getName());
		CurrencyManager currencies = CurrencyManager.getInstance();
		// Finds EUR's place in the default list so its display name can be compared with the
		// currency preference's summary.
		int euro = currencies.getDefaultCurrencies().indexOf(Currency.getInstance("EUR"));
		assertEquals(currencies.getDefaultCurrencyDisplayNames()[euro], fragment.findPreference(PreferenceKey.CURRENCY.name()).getSummary().toString());
	}
}
