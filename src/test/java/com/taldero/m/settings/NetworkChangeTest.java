/*
 * Runs the app under Robolectric through a lost and then regained connection. The currency state
 * is reset and the network marked offline before launch, so the home screen starts without
 * currency names. A connectivity broadcast must then raise the no-network toast. Once the network
 * is marked online, the same broadcast must lead to the rates arriving.
 */
package com.taldero.m.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.utils.CurrencyManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Losing the connection shows the no-network message; getting it back downloads the currency
 * rates that the start could not.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	/**
	 * Sends the system's connectivity change broadcast.
	 */
	static void broadcastConnectivity() throws InterruptedException {
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// Both phases send this identical broadcast, with the extra set to false each time; only
		// CurrencyRatesTest.setOnline changes between them, so the expected outcome follows that
		// state rather than the extra.
		change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		RuntimeEnvironment.getApplication().sendBroadcast(change);
		AppLauncher.idle();
	}

	@Test
	public void losingAndRegainingTheNetwork() throws Exception {
		CurrencyRatesTest.freshCurrencyManager();
		CurrencyRatesTest.setOnline(false);
		Activity home = AppLauncher.launch();
		AppLauncher.idle();
		assertNull(CurrencyManager.getInstance().getCurrenciesDisplayName());
		ShadowToast.reset();

		broadcastConnectivity();
		assertEquals(home.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());

		CurrencyRatesTest.setOnline(true);
		broadcastConnectivity();
		CurrencyRatesTest.waitForRates();
	}
}
