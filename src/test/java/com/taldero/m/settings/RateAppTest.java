/*
 * Checks the rate-the-app prompt and the review screen under Robolectric. homeWithRateDialog
 * resets the helper's static singleton and advances the main looper past the prompt's delay, so
 * each call yields a home screen with a freshly shown dialog. tap then finds that dialog by its
 * fragment tag and clicks one of its buttons. One test walks the three answers on three fresh
 * starts. The other fills the review form and polls until the failure message appears.
 */
package com.taldero.m.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.hotel.availability.HotelResultsTest;
import com.taldero.m.lib.utils.PreferencesUtil;
import com.taldero.m.lib.utils.PreferencesUtil.PreferenceKey;
import com.taldero.m.lib.utils.RateThisAppHelper;
import com.taldero.m.user.SendAppReviewActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rate-the-app dialog that the screens arm at their start, its three answers, and the review
 * screen whose mail fails at the transport.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	/**
	 * Starts the app as a new process would, with no rate helper yet, and lets the 90 seconds pass
	 * after which the dialog shows on the home screen.
	 */
	private static Activity homeWithRateDialog() throws Exception {
		// Reflection sets the static _instance to null so that launch builds a new helper instead
		// of reusing the one left by an earlier start in the same JVM.
		Field instance = RateThisAppHelper.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Activity home = AppLauncher.launch();
		// 91 seconds is one more than the 90-second delay, so the delayed task on the main looper
		// has run before idle settles the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		AppLauncher.idle();
		return home;
	}

	private static void tap(Activity screen, int buttonId) throws InterruptedException {
		DialogFragment dialog = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("RateThisAppDialogFragment");
		dialog.getDialog().findViewById(buttonId).performClick();
		AppLauncher.idle();
	}

	@Test
	public void rateDialogAnswers() throws Exception {
		// "Later" stores nothing, so the dialog comes again at the next start.
		Activity home = homeWithRateDialog();
		tap(home, R.id.rate_app_button_three);
		assertNull(shadowOf(home).getNextStartedActivity());
		// Another 91 seconds on the same home screen must not bring the dialog back, so "Later"
		// does not rearm it within this start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		assertNull(((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("RateThisAppDialogFragment"));

		home = homeWithRateDialog();
		tap(home, R.id.rate_app_button_two);
		tap(home, R.id.send_comment_button_one);
		assertEquals(SendAppReviewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home = homeWithRateDialog();
		tap(home, R.id.rate_app_button_one);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
		// The rate answer is the only one here whose stored flag is checked: it must switch the
		// prompt off.
		assertEquals("false", PreferencesUtil.readPref(PreferenceKey.SHOW_RATE_THIS_APP_MESSAGE, null));
	}

	@Test
	public void reviewSendReportsTheTransportFailure() throws Exception {
		Activity home = AppLauncher.launch();
		Activity review = AppLauncher.build(new Intent(home, SendAppReviewActivity.class));
		((EditText) review.findViewById(R.id.send_review_user_email_text)).setText("ana.garcia@example.com");
		View send = review.findViewById(R.id.send_review_appbar_send_button);
		// An empty review can't be sent: a tap starts nothing.
		HotelResultsTest.tap(send);
		AppLauncher.idle();
		assertNull(ShadowDialog.getLatestDialog());
		((EditText) review.findViewById(R.id.send_review_user_text)).setText("Handy app");
		HotelResultsTest.tap(send);
		AppLauncher.idle();
		assertNotNull(ShadowDialog.getLatestDialog());

		String error = review.getString(R.string.error_comment);
		View decor = review.getWindow().getDecorView();
		// The send reports back asynchronously, so this polls up to 600 idle rounds until the
		// error text is anywhere in the window.
		for (int i = 0; i < 600 && !AppLauncher.screenText(decor).contains(error); i++) AppLauncher.idle();
		assertTrue(AppLauncher.screenText(decor).contains(error));
		assertTrue(AppLauncher.screenText(decor).contains(review.getString(R.string.try_later)));
		// A failed send leaves the review screen open.
		assertFalse(review.isFinishing());
	}
}
