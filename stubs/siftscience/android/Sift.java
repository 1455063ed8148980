// Stand-in for the Sift fraud-detection SDK's siftscience.android.Sift: the real one collects the
// device's location through the Play services app and uploads to Sift's service, neither of which
// is here, so this one only keeps the session's state.
package siftscience.android;

import android.content.Context;

/**
 * One session at a time: opened with an account's config, resumed and paused with the visible
 * activity, closed at the end.
 */
public class Sift {

	private static Config _config;
	private static boolean _resumed;

	public static synchronized void open(Context context, Config config) {
		_config = config;
	}

	/**
	 * Does nothing in this stub, unlike Sift, which gathers device data to upload.
	 */
	public static synchronized void collect() {
	}

	public static synchronized void resume(Context context) {
		_resumed = _config != null;
	}

	public static synchronized void pause() {
		_resumed = false;
	}

	public static synchronized void close() {
		_config = null;
		_resumed = false;
	}

	public static class Config {

		private final String _accountId;
		private final String _beaconKey;

		private Config(String accountId, String beaconKey) {
			_accountId = accountId;
			_beaconKey = beaconKey;
		}

		public static class Builder {

			private String _accountId;
			private String _beaconKey;

			public Builder withAccountId(String accountId) {
				_accountId = accountId;
				return this;
			}

			public Builder withBeaconKey(String beaconKey) {
				_beaconKey = beaconKey;
				return this;
			}

			public Config build() {
				return new Config(_accountId, _beaconKey);
			}
		}
	}
}
