/*
 * Exercises login, password recovery, saved accounts, a rejected session and logout against the
 * API replacement that AppLauncher.startApi starts once per class. forgetUser clears the logged
 * user before each test and registers the app's account type with Robolectric's AccountManager
 * shadow, so each test begins logged out. logIn drives the home screen's user button to the login
 * screen, types the credentials and polls until that screen finishes or an alert appears. When the
 * login finishes, its result is forwarded to the home screen. Several tests also call the server's
 * endpoints directly over HTTP to check what it accepts.
 */
package com.taldero.m.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.taldero.m.AppLauncher.build;
import static com.taldero.m.AppLauncher.getServer;
import static com.taldero.m.AppLauncher.idle;
import static com.taldero.m.AppLauncher.launch;
import static com.taldero.m.AppLauncher.waitForStartedActivity;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.material.textfield.TextInputLayout;
import com.taldero.downloader.LogoutFetcher;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.account.IAuthenticatorActivity;
import com.taldero.m.lib.account.TalderoAccountManager;
import com.taldero.m.lib.ui.fragments.ILoginFragment;
import com.taldero.m.user.bookings.MyBookingsActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account from the home menu's user button, through the API replacement: log in, recover the
 * password, the saved account, a rejected session and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Credentials the API replacement accepts, as the successful login test shows; the tests use a
	 * case-changed password as the wrong one.
	 */
	static final String ANA = "ana.garcia@example.com";
	static final String ANA_PASSWORD = "Sol-2024";

	/**
	 * The logged user lives in a static singleton: each test starts as a device without one.
	 */
	@BeforeClass
	public static void startApi() throws Exception {
		AppLauncher.startApi();
	}

	@Before
	public void forgetUser() {
		AppEnvironment.getInstance().setLoggedUser(null);
		// Registers an authenticator for the app's account type with Robolectric's AccountManager
		// shadow, which the device-account checks in these tests rely on.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAuthenticator(TalderoAccountManager.ACCOUNT_TYPE);
	}

	/**
	 * The button of the window with the text.
	 */
	static View button(Activity activity, int text) {
		// Searches only the activity's own window, not dialogs, for a Button whose text equals the
		// string resource; the assertion message names the text that was missing.
		View button = find(activity.getWindow().getDecorView(), activity.getString(text));
		assertNotNull(activity.getString(text), button);
		return button;
	}

	/**
	 * Depth-first search that returns the first Button whose text matches exactly; other views
	 * with the same text are skipped, and null means no match anywhere in the tree.
	 */
	private static View find(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void type(Activity activity, int field, String text) {
		((TextInputLayout) activity.findViewById(field)).getEditText().setText(text);
	}

	/**
	 * The message of the alert shown last, or null (also while the progress is shown).
	 */
	static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog gives null, and so does one with no android.R.id.message view or an
		// empty one, so callers can poll until a real alert appears.
		TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
		return message == null || message.length() == 0 ? null : message.getText().toString();
	}

	/**
	 * Taps the home's user button, which must open the login, and signs in there; the login's
	 * result goes back to the home screen.
	 */
	static Activity logIn(Activity home, String email, String password) throws Exception {
		home.findViewById(R.id.bt_user).performClick();
		Intent started = waitForStartedActivity(home);
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		Activity login = build(started);
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		button(login, R.string.sign_in).performClick();
		// Up to 200 idle rounds, ending when the login finishes (accepted) or an alert shows
		// (rejected). If neither happens, the caller's assertions decide the outcome.
		for (int i = 0; i < 200 && !login.isFinishing() && alert() == null; i++) idle();
		if (login.isFinishing()) {
			// Robolectric does not pass results between activities by itself, so the login's
			// result code and intent are handed to home here. This is skipped when the login
			// stayed open.
			shadowOf(home).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
			idle();
		}
		return login;
	}

	static String userButton(Activity home) {
		return ((TextView) home.findViewById(R.id.bt_user)).getText().toString();
	}

	@Test
	public void logInWithTheRightPasswordSavesTheAccountAndTheButtonOpensTheBookings() throws Exception {
		Activity home = launch();
		Activity login = logIn(home, ANA, ANA_PASSWORD);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(home.getString(R.string.my_bookings), userButton(home));

		// The login is an account of the app's type on the device, with the session's token.
		Account account = TalderoAccountManager.getInstance().getAccount();
		assertEquals(ANA, account.name);
		String token = AppEnvironment.getInstance().getAuthToken();
		assertEquals(token, AccountManager.get(home).peekAuthToken(account, TalderoAccountManager.AUTH_TOKEN_TYPE_MY_ACCOUNT));

		// Once logged in, the same button opens the bookings instead of the login and passes the
		// session token along.
		home.findViewById(R.id.bt_user).performClick();
		Intent started = waitForStartedActivity(home);
		assertEquals(MyBookingsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(token, started.getStringExtra("TOKEN"));
	}

	@Test
	public void aWrongPasswordOrAnEmptyEmailDoNotLogIn() throws Exception {
		Activity home = launch();
		// This password differs from ANA_PASSWORD only in the case of its first letter, and the
		// test expects it to be rejected.
		Activity login = logIn(home, ANA, "sol-2024");
		assertFalse(login.isFinishing());
		assertEquals(login.getString(R.string.wrong_access_data), alert());
		assertNull(TalderoAccountManager.getInstance().getAccount());

		ShadowDialog.getLatestDialog().dismiss();
		type(login, R.id.email, "");
		type(login, R.id.password, ANA_PASSWORD);
		button(login, R.string.sign_in).performClick();
		// One idle is enough here: the empty email is caught on the screen, with an error on the
		// email field only and no token stored.
		idle();
		assertEquals(login.getString(R.string.missing_email), ((TextInputLayout) login.findViewById(R.id.email)).getError().toString());
		assertNull(((TextInputLayout) login.findViewById(R.id.password)).getError());
		assertNull(AppEnvironment.getInstance().getAuthToken());
		assertEquals(home.getString(R.string.myaccount), userButton(home));
	}

	@Test
	public void aLoginThatFailsAfterItsScreenClosedShowsNothing() throws Exception {
		launch();
		// The login is built directly, not through the home screen, so the controller can drive
		// its lifecycle while the request runs.
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		Activity login = screen.get();
		// The fragment is captured by reflection before the screen is destroyed, so its private
		// _taskRunning flag can still be read afterwards.
		ILoginFragment fragment = (ILoginFragment) ReflectionHelpers.getField(login, "_fragment");
		type(login, R.id.email, ANA);
		type(login, R.id.password, "sol-2024");
		button(login, R.string.sign_in).performClick();
		// The user leaves while the request runs.
		screen.pause().stop().destroy();
		// Waits up to 200 idle rounds for the request to end. Reaching the assertion means that
		// finishing against the destroyed screen threw nothing.
		for (int i = 0; i < 200 && (Boolean) ReflectionHelpers.getField(fragment, "_taskRunning"); i++) idle();
		assertFalse((Boolean) ReflectionHelpers.getField(fragment, "_taskRunning"));
	}

	@Test
	public void recoverPasswordOfAKnownAndAnUnknownEmail() throws Exception {
		Activity home = launch();
		home.findViewById(R.id.bt_user).performClick();
		Activity login = build(waitForStartedActivity(home));
		View forgot = null;
		// The forgot-password link is a TextView, not a Button, so button() would not find it;
		// instead it is matched by text among the window's touchable views.
		for (View v : login.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && login.getString(R.string.login_forgot_password).contentEquals(((TextView) v).getText())) forgot = v;
		}
		forgot.performClick();
		Activity recover = build(waitForStartedActivity(login));
		// The fragment's view, the switcher, takes the id of its tag in the screen's layout.
		ViewSwitcher switcher = (ViewSwitcher) recover.findViewById(R.id.fragment_recover_password);

		type(recover, R.id.email, "nobody@example.com");
		button(recover, R.string.recover_password_send).performClick();
		for (int i = 0; i < 200 && alert() == null; i++) idle();
		assertEquals("No customer with that email", alert());
		assertEquals(0, switcher.getDisplayedChild());

		ShadowDialog.getLatestDialog().dismiss();
		type(recover, R.id.email, ANA);
		button(recover, R.string.recover_password_send).performClick();
		for (int i = 0; i < 200 && switcher.getDisplayedChild() == 0; i++) idle();
		assertEquals(1, switcher.getDisplayedChild());
		// The server replacement records each recovery request. Only the known address is listed,
		// so the request for the unknown one was not recorded.
		assertEquals("[" + ANA + "]", getServer().getAccount().getPasswordRecoveries().toString());
	}

	@Test
	public void theSavedAccountIsLoadedAtTheNextStart() throws Exception {
		logIn(launch(), ANA, ANA_PASSWORD);
		String token = AppEnvironment.getInstance().getAuthToken();

		// The app's process ends; Android starts the application and its launcher again.
		AppEnvironment.getInstance().setLoggedUser(null);
		// Calling onCreate again reruns the application's start-up, which must reload the token
		// from the saved device account.
		RuntimeEnvironment.getApplication().onCreate();
		Activity home = launch();
		assertEquals(token, AppEnvironment.getInstance().getAuthToken());
		assertEquals(home.getString(R.string.my_bookings), userButton(home));
	}

	@Test
	public void aLoginAsAnotherUserReplacesTheSavedAccount() throws Exception {
		logIn(launch(), ANA, ANA_PASSWORD);
		// This bypasses the login screen: saving a second user directly must replace the device
		// account's name and its token.
		AppEnvironment.getInstance().saveLoggedUser("bruno.lima@example.com", "Tejo-77");
		assertEquals("bruno.lima@example.com", TalderoAccountManager.getInstance().getAccount().name);
		assertEquals(AppEnvironment.getInstance().getAuthToken(), TalderoAccountManager.getInstance().getAuthToken());
	}

	@Test
	public void theAccountSettingsLoginOpensOnceAcrossARecreation() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticatorActivity.class)
				.putExtra(IAuthenticatorActivity.ARG_ACCOUNT_TYPE, TalderoAccountManager.ACCOUNT_TYPE);
		ActivityController<AuthenticatorActivity> trampoline = Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup();
		assertEquals(LoginActivity.class.getName(), shadowOf(trampoline.get()).getNextStartedActivity().getComponent().getClassName());
		// recreate destroys and rebuilds the screen with its saved state, and the new instance
		// must not start a second login.
		trampoline.recreate();
		assertNull(shadowOf(trampoline.get()).getNextStartedActivity());
	}

	@Test
	public void aRejectedSessionLogsTheUserOutAndAsksForALogin() throws Exception {
		Activity home = launch();
		logIn(home, ANA, ANA_PASSWORD);
		// The server ends the session (as when it expires).
		HttpURLConnection connection = (HttpURLConnection) new URL(getServer().getBaseUrl() + "myaccount/customer/logout").openConnection();
		connection.setRequestProperty("Authorization", AppEnvironment.getInstance().getAuthToken());
		assertEquals(200, connection.getResponseCode());

		home.findViewById(R.id.bt_user).performClick();
		Activity bookings = build(waitForStartedActivity(home));
		// Opening the bookings with the dead token must make the app clear it; this polls for up
		// to 200 idle rounds.
		for (int i = 0; i < 200 && AppEnvironment.getInstance().getAuthToken() != null; i++) idle();
		assertNull(AppEnvironment.getInstance().getAuthToken());
		assertNull(TalderoAccountManager.getInstance().getAccount());
		assertFalse(bookings.isFinishing());
		home.findViewById(R.id.bt_user).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStartedActivity(home).getComponent().getClassName());
	}

	@Test
	public void logoutEndsTheSessionAndForgetsTheUser() throws Exception {
		Activity home = launch();
		logIn(home, ANA, ANA_PASSWORD);
		String token = AppEnvironment.getInstance().getAuthToken();
		// LogoutFetcher.request runs directly on the test thread; it must return true and clear
		// both the token and the device account.
		assertTrue(new LogoutFetcher().request());
		assertNull(AppEnvironment.getInstance().getAuthToken());
		assertNull(TalderoAccountManager.getInstance().getAccount());

		// The old token is then tried on a protected endpoint: a 401 shows that the server ended
		// the session too, not only the app.
		HttpURLConnection connection = (HttpURLConnection) new URL(getServer().getBaseUrl() + "myaccount/purchases/next").openConnection();
		connection.setRequestProperty("Authorization", token);
		assertEquals(401, connection.getResponseCode());
	}
}
