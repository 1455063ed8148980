package com.taldero.m;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.account.TalderoAccountManager;
import com.taldero.m.lib.utils.IAmenityUtil;
import com.taldero.m.lib.utils.INotificationFactory;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.user.SendAppReviewActivity;
import com.taldero.m.utils.AmenityUtil;
import com.taldero.m.utils.NotificationFactory;
import com.taldero.m.utils.ResourcesUtil;

/**
 * Application of the phone app: it supplies the phone's device type, resources, amenity icons,
 * languages, tracker configuration and notification factory, and loads the saved login at start.
 */
public class TalderoApplication extends ITalderoApplication {

	/**
	 * Device type sent to the API and used by the rate prompt.
	 */
	private static final String DEVICE_TYPE = "m";

	/**
	 * Languages the app can be shown in; the first one is the fallback of LocaleUtil.
	 */
	private static final String[] SUPPORTED_LANGUAGES = new String[] {
			AppEnvironment.LANG_ENGLISH,
			AppEnvironment.LANG_SPANISH,
			AppEnvironment.LANG_CATALAN,
			AppEnvironment.LANG_FRENCH,
			AppEnvironment.LANG_GERMAN,
			AppEnvironment.LANG_ITALIAN,
			AppEnvironment.LANG_PORTUGUESE,
			AppEnvironment.LANG_DUTCH,
			AppEnvironment.LANG_TURKISH,
			AppEnvironment.LANG_RUSSIAN,
			AppEnvironment.LANG_ARABIC,
			AppEnvironment.LANG_HEBREW
	};

	@Override
	public void onCreate() {
		// The base creates the account manager among its tools, so the saved login is loaded
		// after it.
		super.onCreate();

		// This runs after super.onCreate, which creates the account manager; calling it earlier
		// has no manager to load the login into.
		TalderoAccountManager.getInstance().initializeLoggedUser();
	}

	@Override
	public String getDeviceType() {
		// The value is sent to the API, so changing it changes what the server receives for every
		// request.
		return DEVICE_TYPE;
	}

	/**
	 * Runs before the base resolves the locale, which needs the supported languages.
	 */
	@Override
	protected void initUtils() {
		// These instances are set before anything reads them through the static getters.
		IResourcesUtil.setInstance(new ResourcesUtil());
		IAmenityUtil.setInstance(new AmenityUtil());
		// The order matters: the first language is LocaleUtil's fallback.
		LocaleUtil.getInstance().setSupportedLanguages(SUPPORTED_LANGUAGES);
	}

	@Override
	public Class<?> getSendAppReviewActivity() {
		return SendAppReviewActivity.class;
	}

	@Override
	protected int getTrackerResId() {
		// The tracker is configured from an XML resource.
		return R.xml.global_tracker;
	}

	@Override
	protected INotificationFactory getNotificationFactoryInstance() {
		return new NotificationFactory();
	}
}
