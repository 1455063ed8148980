// Stand-in for Play services' com.google.android.gms.common.api.GoogleApiClient (in
// play-services-base, which is not on the classpath; ConnectionResult is the real one).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A client of the Play services APIs. It connects when the device has the Play services app
 * ({@link GoogleApiAvailability}), else fails with that check's result; callbacks run on the main
 * looper.
 */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context _context;
	private final List<ConnectionCallbacks> _connectionCallbacks;
	private final List<OnConnectionFailedListener> _failedListeners;
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private volatile boolean _connected;

	private GoogleApiClient(Builder builder) {
		_context = builder._context;
		_connectionCallbacks = new ArrayList<>(builder._connectionCallbacks);
		_failedListeners = new ArrayList<>(builder._failedListeners);
	}

	/**
	 * The application context the client was built with.
	 */
	public Context getContext() {
		return _context;
	}

	public boolean isConnected() {
		return _connected;
	}

	/**
	 * Connects and tells the callbacks or failure listeners on the main looper.
	 */
	public void connect() {
		// The check runs on the caller's thread before connect returns, and only the callbacks are
		// posted; the real client connects in the background.
		final ConnectionResult result = blockingConnect();
		_handler.post(new Runnable() {
			@Override
			public void run() {
				if (result.isSuccess()) {
					for (ConnectionCallbacks callbacks : _connectionCallbacks) {
						callbacks.onConnected(null);
					}
				} else {
					for (OnConnectionFailedListener listener : _failedListeners) {
						listener.onConnectionFailed(result);
					}
				}
			}
		});
	}

	/**
	 * Connects at once, well within any timeout.
	 */
	public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
		// The timeout is ignored; the real call can wait until it runs out.
		return blockingConnect();
	}

	private synchronized ConnectionResult blockingConnect() {
		int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(_context);
		_connected = status == ConnectionResult.SUCCESS;
		return new ConnectionResult(status);
	}

	public void disconnect() {
		_connected = false;
	}

	public static final class Builder {
		private final Context _context;
		private final List<ConnectionCallbacks> _connectionCallbacks = new ArrayList<>();
		private final List<OnConnectionFailedListener> _failedListeners = new ArrayList<>();

		public Builder(Context context) {
			_context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		/**
		 * Every API is served, so the API is not kept.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			_connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			_failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
