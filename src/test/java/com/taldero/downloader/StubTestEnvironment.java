package com.taldero.downloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.ISpecificAppEnvironment;
import com.taldero.generic.model.LoggedUser;
import com.taldero.stub.ApiServer;

import java.util.Calendar;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What the round-trip tests need of the app around the fetchers: the API address pointed at the
 * stand-in, a device environment (Spanish, online unless told otherwise) and a way to wait for
 * a listener's answer.
 */
public class StubTestEnvironment implements ISpecificAppEnvironment {

	/**
	 * Static, because setOnline is static while each install() creates a new environment instance.
	 */
	private static volatile boolean _online = true;

	/** Points the fetchers at the server and installs an online environment with no logged user. */
	public static void install(ApiServer server) {
		System.setProperty(Query.API_URL_PROPERTY, server.getBaseUrl());
		// Reset so an earlier setOnline(false) does not carry into the next test.
		_online = true;
		AppEnvironment.getInstance().setSpecificEnvironment(new StubTestEnvironment());
		AppEnvironment.getInstance().setLoggedUser(null);
	}

	public static void setOnline(boolean online) {
		_online = online;
	}

	/**
	 * Relative to the current date; a negative count gives a past date.
	 */
	public static Calendar daysFromNow(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar;
	}

	public boolean isOnline() { return _online; }
	public String getDeviceType() { return "android"; }
	public Class<?> getSendAppReviewActivity() { return null; }
	public String getRemite() { return "test"; }
	public String getTalderoLocale() { return "es"; }
	public String getDateInLocale(Calendar cal) { return ""; }
	public boolean isRTL() { return false; }
	public boolean isOrientalFont() { return false; }
	public void saveLoggedUser(LoggedUser loggedUser) { }

	/**
	 * The one answer of a listener: a result or an error, waited for up to 10 seconds.
	 */
	public static class Answer<T> {
		/**
		 * Capacity 1: offer() drops any later answer, so only the first is seen.
		 */
		private final BlockingQueue<Object> _queue = new ArrayBlockingQueue<Object>(1);

		public void set(T result) {
			// The queue refuses null, so a null result is stored as the string "null".
			_queue.offer(result == null ? "null" : result);
		}

		/** A null error is kept as error -1. */
		public void setError(ApiRequestError error) {
			_queue.offer(error == null ? new ApiRequestError(-1) : error);
		}

		private Object next() throws InterruptedException {
			// A null poll means the 10 seconds ran out; the assertion below then fails the test.
			Object answer = _queue.poll(10, TimeUnit.SECONDS);
			assertNotNull("No answer from the listener", answer);
			return answer;
		}

		@SuppressWarnings("unchecked")
		public T get() throws InterruptedException {
			Object answer = next();
			if (answer instanceof ApiRequestError) fail("Error " + ((ApiRequestError) answer).getErrorType() + ": " + ((ApiRequestError) answer).getErrorMessage());
			return (T) answer;
		}

		public ApiRequestError getError() throws InterruptedException {
			Object answer = next();
			if (!(answer instanceof ApiRequestError)) fail("Expected an error, got " + answer);
			return (ApiRequestError) answer;
		}
	}
}
