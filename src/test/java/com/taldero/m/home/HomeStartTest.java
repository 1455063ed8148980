/*
 * Tests the app's start and the home screen against the local API server that AppLauncher runs.
 * The start test runs the launcher activity and the splash through to HomeActivity. It then checks
 * the device record on the server, Firebase's project and the tracker's event hits. Other tests
 * cover a splash finished early, a device id made without telephony or ANDROID_ID, a registration
 * tried again after an unreachable API, location turned on late, and the home's menus. buildHome
 * resets the SearchManager singleton and builds HomeActivity directly; FlightSearchFormTest builds
 * its home through it too.
 */
package com.taldero.m.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.taldero.m.AppLauncher.build;
import static com.taldero.m.AppLauncher.getServer;
import static com.taldero.m.AppLauncher.idle;
import static com.taldero.m.AppLauncher.launch;
import static com.taldero.m.AppLauncher.setUpDevice;
import static com.taldero.m.AppLauncher.waitForStartedActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.taldero.downloader.Query;
import com.taldero.generic.model.OnUserPositionChangedListener;
import com.taldero.hotel.model.Coordinates;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.SplashActivity;
import com.taldero.m.TalderoApplication;
import com.taldero.m.lib.IBaseActivity;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.utils.DeviceUtil;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.TrackerUtil;
import com.taldero.m.lib.utils.UserPositionManager;
import com.taldero.m.settings.PreferencesActivity;
import com.taldero.m.user.LoginActivity;
import com.taldero.stub.ApiServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start (Application, splash, device registration, home) and the home screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

	/**
	 * Starts the shared API server once per JVM and points Query's API URL property at it. The
	 * registration test calls this again to restore that URL.
	 */
	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	@Test
	public void startRegistersTheDeviceAndOpensHome() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof TalderoApplication);
		// Android creates the manifest's providers at the app's start; Robolectric's tests leave
		// that to the test.
		Robolectric.buildContentProvider(FirebaseInitProvider.class).create();

		// launch builds the splash and then the activity the splash starts, so home is the
		// splash's next screen.
		Activity home = launch();

		assertTrue(home instanceof HomeActivity);
		// The splash's registration reached the server: the account knows the device under the id
		// DeviceUtil gives for this Application.
		assertNotNull(getServer().getAccount().getTrackedDevice(DeviceUtil.getID(app)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.hotel_search_form).getVisibility());
		// Reading the options needs the default FirebaseApp, which the provider created above sets
		// up.
		assertEquals("taldero-app", FirebaseApp.getInstance().getOptions().getProjectId());
		IBaseActivity.setNotification(true);
		// The splash's event names its action.
		Map<String, String> event = null;
		// Keeps the last hit whose type "&t" is "event", so a later event would replace the
		// splash's one.
		for (Map<String, String> hit : TrackerUtil.getTracker().getSentHits()) {
			if ("event".equals(hit.get("&t"))) event = hit;
		}
		// If no event hit was sent, event stays null and this line throws NullPointerException
		// instead of failing the assert.
		assertEquals("Initializing all app services", event.get("&ea"));
	}

	@Test
	public void aSplashLeftBeforeItsEndOpensNoHome() throws Exception {
		setUpDevice();
		// setup runs create, start, resume and visible, so the splash has begun its work before it
		// is finished.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().finish();
		splash.pause().stop().destroy();
		// Sixty idle steps let about 3 s pass, both on the main looper and in real time, so any
		// pending work of the splash could start an activity.
		for (int i = 0; i < 60; i++) idle();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void aDeviceWithoutTelephonyNorAndroidIdGetsAnId() throws Exception {
		// DeviceUtil caches the id in a static field; clearing it makes getID compute an id again
		// from the changed settings and context.
		Field cached = DeviceUtil.class.getDeclaredField("deviceId");
		cached.setAccessible(true);
		cached.set(null, null);
		Context app = RuntimeEnvironment.getApplication();
		// With ANDROID_ID removed and the telephony service hidden by the wrapper below, getID has
		// neither source and must make an id of 40 characters.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		Context noPhone = new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return Context.TELEPHONY_SERVICE.equals(name) ? null : super.getSystemService(name);
			}
		};
		assertEquals(40, DeviceUtil.getID(noPhone).length());
	}

	@Test
	public void failedRegistrationIsTriedAgainOnTheNextStart() throws Exception {
		setUpDevice();
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The socket is closed once its port is read, so nothing in this test listens there and
		// requests to that URL fail to connect.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// A new server starts with no device in its account, so a device found there must come
		// from the second start.
		ApiServer fresh = ApiServer.start(0);
		try {
			System.setProperty(Query.API_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
			// The first start, against the unreachable URL, still opens its next screen.
			waitForStartedActivity(build(launcher));
			System.setProperty(Query.API_URL_PROPERTY, fresh.getBaseUrl());
			// The second start, against the new server, registers the device there.
			waitForStartedActivity(build(launcher));
			assertNotNull(fresh.getAccount().getTrackedDevice(DeviceUtil.getID(app)));
		} finally {
			fresh.stop();
			startApi();
		}
	}

	@Test
	public void locationTurnedOnAfterTheStartGivesAPosition() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Location is off when UserPositionManager is initialized and turned on only afterwards,
		// so the manager has to use a provider that was enabled late.
		shadowOf(locations).setLocationEnabled(false);
		UserPositionManager.initialize(locations);
		shadowOf(locations).setLocationEnabled(true);
		final List<Coordinates> positions = new ArrayList<>();
		UserPositionManager.getInstance(app).setUserPositionListener(new OnUserPositionChangedListener() {
			@Override
			public void onUserPositionChanged(Coordinates coordinates) {
				positions.add(coordinates);
			}

			@Override
			public void onUserPositionError() {
			}
		});
		// One request for a position, then one simulated GPS fix in Madrid; after the idle, the
		// listener must have received exactly one position.
		UserPositionManager.getInstance(app).updateUserPositionOnce();
		Location madrid = new Location(LocationManager.GPS_PROVIDER);
		madrid.setLatitude(40.4168);
		madrid.setLongitude(-3.7038);
		shadowOf(locations).simulateLocation(madrid);
		idle();
		assertEquals(1, positions.size());
	}

	@Test
	public void menuChoicesShowFormsAndOpenPages() throws Exception {
		Activity home = buildHome();
		View hotelForm = home.findViewById(R.id.hotel_search_form);
		View flightForm = home.findViewById(R.id.flight_search_form);

		// A menu button shows its own form, hides the other and is the only one of the two marked
		// selected.
		home.findViewById(R.id.bt_flight).performClick();
		assertEquals(View.GONE, hotelForm.getVisibility());
		assertEquals(View.VISIBLE, flightForm.getVisibility());
		assertTrue(home.findViewById(R.id.bt_flight).isSelected());
		assertFalse(home.findViewById(R.id.bt_hotel).isSelected());

		home.findViewById(R.id.bt_hotel).performClick();
		assertEquals(View.VISIBLE, hotelForm.getVisibility());
		assertEquals(View.GONE, flightForm.getVisibility());

		home.findViewById(R.id.bt_flighthotel).performClick();
		// Flight plus hotel and car open links: the started intent's data is the URL from
		// IResourcesUtil.
		assertEquals(IResourcesUtil.getFlightsHotelsURL(), shadowOf(home).getNextStartedActivity().getDataString());
		home.findViewById(R.id.bt_car).performClick();
		assertEquals(IResourcesUtil.getCarsURL(), shadowOf(home).getNextStartedActivity().getDataString());

		home.findViewById(R.id.bt_user).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsMenuOpensPreferencesWithTheirTitle() throws Exception {
		Activity home = buildHome();

		// clickMenuItem returns true when the item is handled. Each started intent is taken before
		// the next click, because getNextStartedActivity removes it from the queue.
		assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings));
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertTrue(shadowOf(home).clickMenuItem(R.id.action_notifications));
		Intent notifications = shadowOf(home).getNextStartedActivity();

		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
		// Both entries open PreferencesActivity and differ only in the title resource in
		// EXTRA_TITLE; 0 is what a missing extra gives.
		assertEquals(R.string.settings, settings.getIntExtra(PreferencesActivity.EXTRA_TITLE, 0));
		assertEquals(R.string.notifications, notifications.getIntExtra(PreferencesActivity.EXTRA_TITLE, 0));
	}

	/**
	 * Builds the home screen as the splash opens it, with the searches of a new process: the
	 * tests share one JVM, where the app's singletons outlive each test's Application.
	 */
	static Activity buildHome() throws Exception {
		// Setting the private static _instance to null makes initialize create a new
		// SearchManager, not keep the one from an earlier test.
		Field searches = SearchManager.class.getDeclaredField("_instance");
		searches.setAccessible(true);
		searches.set(null, null);
		SearchManager.initialize();
		// The device setup comes before build, since HomeActivity is created and shown during
		// build.
		setUpDevice();
		Activity home = build(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		// One idle lets work posted at the home's start run before callers read its views.
		idle();
		return home;
	}
}
