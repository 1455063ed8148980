/*
 * Runs WearDataSynchronize and checks its outcome under Robolectric. The sync helper registers app
 * activities with the shadow package manager and builds a hidden form plus one invisible view per
 * step. It hands those views and the credentials to a new sync and starts it. Tests then call
 * AppLauncher.idle until the finished listener sets _finished or the form turns visible. The
 * successful case reads the data item back through the Wearable Data API and deserialises its
 * asset into services.
 */
package com.taldero.m.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.taldero.m.AppLauncher;
import com.taldero.m.SplashActivity;
import com.taldero.m.home.HomeActivity;
import com.taldero.m.lib.wear.connector.MessageSender;
import com.taldero.m.lib.wear.fetcher.WearDataSynchronize;
import com.taldero.m.lib.wear.model.IService;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch sync: logs the customer in, parses the customer's services and puts them in the
 * Wearable data layer; a failed login brings the form back with every step view hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class WearSyncTest {

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	/**
	 * One view per step number, from STEP_LOGIN to STEP_WEAR_APP inclusive, each starting
	 * INVISIBLE.
	 */
	private final Map<Integer, View> _steps = new HashMap<>();
	/**
	 * Starts GONE, so turning VISIBLE shows the sync brought the form back.
	 */
	private View _form;
	/**
	 * Set only by the finished listener.
	 */
	private boolean _finished;

	private WearDataSynchronize sync(String email, String password, Class<?>... activities) {
		Context context = RuntimeEnvironment.getApplication();
		AppLauncher.setUpDevice();
		// The package manager lists the app's activities for an intent that names only the
		// package, as phones before Android 11 do.
		Intent byPackage = new Intent();
		byPackage.setPackage(context.getPackageName());
		// Each class adds one resolve entry for the package-only intent, so that many activities
		// are listed for the app.
		for (Class<?> activity : activities) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = context.getPackageName();
			info.activityInfo.name = activity.getName();
			shadowOf(context.getPackageManager()).addResolveInfoForIntent(byPackage, info);
		}
		_form = new View(context);
		_form.setVisibility(View.GONE);
		// Step numbers are taken as consecutive integers between the two constants.
		for (int step = WearDataSynchronize.STEP_LOGIN; step <= WearDataSynchronize.STEP_WEAR_APP; step++) {
			View view = new View(context);
			view.setVisibility(View.INVISIBLE);
			_steps.put(step, view);
		}
		WearDataSynchronize sync = new WearDataSynchronize(context);
		sync.setCredentials(email, password);
		sync.setViews(_form, new View(context), _steps);
		sync.setOnFinishedListener(() -> _finished = true);
		sync.execute();
		return sync;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void syncSendsTheCustomersServicesToTheWatch() throws Exception {
		sync("ana.garcia@example.com", "Sol-2024", SplashActivity.class, HomeActivity.class);
		// Up to 200 rounds; if the sync never finishes, the failure message carries the latest
		// toast text.
		for (int i = 0; i < 200 && !_finished; i++) AppLauncher.idle();
		assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), _finished);

		// A separate Wearable client reads back what the sync put, waiting up to one second to
		// connect.
		GoogleApiClient reader = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
		reader.blockingConnect(1, TimeUnit.SECONDS);
		DataMapItem item = null;
		// Polls up to 100 rounds for the item at the DATA_LOAD path, idling between rounds so a
		// pending put can land.
		for (int i = 0; i < 100 && item == null; i++) {
			DataItemBuffer items = Wearable.DataApi.getDataItems(reader).await();
			for (int j = 0; j < items.getCount(); j++) {
				if (MessageSender.DATA_LOAD.equals(items.get(j).getUri().getPath())) item = DataMapItem.fromDataItem(items.get(j));
			}
			if (item == null) AppLauncher.idle();
		}
		assertNotNull(item);
		// The "asset" holds a Java-serialised List of IService.
		byte[] bytes = item.getDataMap().getAsset("asset").getData();
		List<IService> services = (List<IService>) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		assertFalse(services.isEmpty());
		for (IService service : services) {
			assertNotNull(service);
			// Every service must carry a non-empty locator.
			assertFalse(service.serviceLocator().isEmpty());
		}
	}

	@Test
	public void anAppOfOneActivityCountsAsInstalled() throws Exception {
		// Without added activities, the package manager lists the manifest's launcher alone.
		sync("ana.garcia@example.com", "Sol-2024");
		// Finishing here means the sync counts the app installed even with only its launcher
		// listed.
		for (int i = 0; i < 200 && !_finished; i++) AppLauncher.idle();
		assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), _finished);
	}

	@Test
	public void failedLoginHidesEveryStep() throws Exception {
		sync("ana.garcia@example.com", "wrong", SplashActivity.class, HomeActivity.class);
		// On a failed login, the form reappearing is what ends the wait, not the listener.
		for (int i = 0; i < 200 && _form.getVisibility() != View.VISIBLE; i++) AppLauncher.idle();
		assertEquals(View.VISIBLE, _form.getVisibility());
		// Every step view must still be INVISIBLE.
		for (Map.Entry<Integer, View> step : _steps.entrySet()) {
			assertEquals("step " + step.getKey(), View.INVISIBLE, step.getValue().getVisibility());
		}
		// A failed login never calls the finished listener.
		assertFalse(_finished);
	}
}
