/*
 * Exercises the app's Firebase Cloud Messaging listener service and the notifications preference
 * under Robolectric. Every test first calls the local launch, which makes sure a FirebaseApp
 * exists and then starts the app. Incoming messages go in as RemoteMessage bundles and come out
 * through the shadow NotificationManager. Token registrations are read back from the account on
 * AppLauncher's server. Topic subscriptions are read by reflection from the messaging library's
 * own queue of pending topic operations.
 */
package com.taldero.m.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.services.DestiniafcmListenerService;
import com.taldero.m.lib.utils.DeviceUtil;
import com.taldero.m.lib.utils.PreferencesUtil;
import com.taldero.m.lib.utils.PreferencesUtil.PreferenceKey;
import com.taldero.m.settings.PreferencesActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push notifications: a received message becomes a notification that opens the home screen on its
 * product, a new token is registered with the notification status, and the notifications switch
 * subscribes to and unsubscribes from the topic.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	/**
	 * Does what the system does at the process start: runs Firebase's init provider from the
	 * manifest.
	 */
	private static Activity launch() throws Exception {
		// The provider runs only while no FirebaseApp exists yet, so later tests in the same
		// process reuse the app the first one made.
		if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
			// Robolectric creates the provider under the given authority and runs its onCreate.
			Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.taldero.m.firebaseinitprovider");
		}
		return AppLauncher.launch();
	}

	@Test
	public void receivedPushOpensHomeOnItsProduct() throws Exception {
		launch();
		// setupService creates the service and runs its onCreate.
		DestiniafcmListenerService service = Robolectric.setupService(DestiniafcmListenerService.class);
		Bundle data = new Bundle();
		// "from" names the topic the message came in on; the "m" value is expected back as the
		// notification text.
		data.putString("from", "/topics/" + DestiniafcmListenerService.topic);
		data.putString("s", "2");
		data.putString("m", "Flights to Lisbon this week");

		service.onMessageReceived(new RemoteMessage(data));

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is posted.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Flights to Lisbon this week", notification.extras.getString(Notification.EXTRA_TEXT));
		// The intent saved in the content PendingIntent is built straight into an activity, as
		// tapping the notification would start it.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		Activity home = AppLauncher.build(open);
		assertEquals(View.VISIBLE, home.findViewById(R.id.flight_search_form).getVisibility());
	}

	@Test
	public void newTokenIsRegisteredWithTheNotificationStatus() throws Exception {
		launch();
		DestiniafcmListenerService service = Robolectric.setupService(DestiniafcmListenerService.class);
		// Registrations are looked up on the server under this device id.
		String device = DeviceUtil.getID(service);

		// Each new token is sent with the status saved at that moment: "0" gives an enabled
		// registration.
		PreferencesUtil.savePref(PreferenceKey.NOTIFICATION_STATUS, "0");
		service.onNewToken("token-on");
		JSONObject registration = AppLauncher.getServer().getAccount().getPushRegistration(device);
		assertEquals("token-on", registration.getString("token"));
		assertFalse(registration.getBoolean("disabled"));

		PreferencesUtil.savePref(PreferenceKey.NOTIFICATION_STATUS, "1");
		// With status "1", the next token leaves the same device's registration disabled.
		service.onNewToken("token-off");
		assertTrue(AppLauncher.getServer().getAccount().getPushRegistration(device).getBoolean("disabled"));
	}

	/**
	 * The topic operations that Firebase keeps until it can send them, as "S!topic" and "U!topic".
	 */
	private static String topicOperations() throws ReflectiveOperationException {
		Class<?> storeClass = Class.forName("com.google.firebase.messaging.TopicsStore");
		Field reference = storeClass.getDeclaredField("topicsStoreWeakReference");
		reference.setAccessible(true);
		// The static field holds a WeakReference; the field and its referent may each be null.
		Object store = reference.get(null) == null ? null : ((WeakReference<?>) reference.get(null)).get();
		// Empty when no store exists yet or it was collected, so callers still get a baseline to
		// compare with.
		if (store == null) return "";
		Field preferences = storeClass.getDeclaredField("sharedPreferences");
		preferences.setAccessible(true);
		return ((SharedPreferences) preferences.get(store)).getString("topic_operation_queue", "");
	}

	@Test
	public void notificationsSwitchSubscribesAndUnsubscribes() throws Exception {
		Activity home = launch();
		shadowOf(home).clickMenuItem(R.id.action_notifications);
		// The notifications menu item starts the preferences activity, built here from the started
		// intent.
		PreferencesActivity prefs = (PreferencesActivity) AppLauncher.build(AppLauncher.waitForStartedActivity(home));
		AppLauncher.idle();
		PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) prefs.getSupportFragmentManager()
				.findFragmentByTag(PreferencesActivity.NotificationsPreferenceFragment.class.getName());
		RecyclerView list = fragment.getListView();
		// Keeps the queue as it was before the clicks, so only operations added by this test are
		// examined.
		String before = topicOperations();

		// The switch is the first row; two clicks flip the status to "1" and back to "0".
		list.getChildAt(0).performClick();
		assertEquals("1", PreferencesUtil.readPref(PreferenceKey.NOTIFICATION_STATUS, null));
		list.getChildAt(0).performClick();
		assertEquals("0", PreferencesUtil.readPref(PreferenceKey.NOTIFICATION_STATUS, null));

		String topic = DestiniafcmListenerService.topic;
		// Waits up to 100 rounds for an unsubscribe followed by a subscribe, in the queue's
		// comma-separated form.
		for (int i = 0; i < 100 && !topicOperations().contains("U!" + topic + ",S!" + topic); i++) AppLauncher.idle();
		// Cutting off the first before.length characters takes the queue as only ever appended to,
		// so this test's first operations must be U then S.
		assertTrue(before + " -> " + topicOperations(), topicOperations().substring(before.length()).startsWith("U!" + topic + ",S!" + topic));
	}
}
