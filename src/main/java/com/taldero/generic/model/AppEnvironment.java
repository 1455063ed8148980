package com.taldero.generic.model;

import com.taldero.downloader.DeviceRegisterer;
import com.taldero.purchase.model.PurchaseList;
import com.taldero.utils.Base64;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide settings singleton. Platform calls go to the ISpecificAppEnvironment, which must be
 * set first or they throw NullPointerException.
 */
public class AppEnvironment {
	
	// ISO 639-1 language codes
	public static final String LANG_ARABIC = "ar";
	public static final String LANG_GERMAN = "de";
	public static final String LANG_ENGLISH = "en";
	public static final String LANG_SPANISH = "es";
	public static final String LANG_FRENCH = "fr";
	public static final String LANG_ITALIAN = "it";
	public static final String LANG_JAPANESE = "ja";
	public static final String LANG_PORTUGUESE = "pt";
	public static final String LANG_TURKISH = "tr";
	public static final String LANG_DUTCH = "nl";
	public static final String LANG_PERSIAN = "fa";
	public static final String LANG_HEBREW = "he";
	/**
	 * Older Java Locale versions report Hebrew as iw, so both codes can reach the app.
	 */
	public static final String LANG_HEBREW_OLD = "iw";
	public static final String LANG_RUSSIAN = "ru";
	public static final String LANG_CATALAN = "ca";

	private ISpecificAppEnvironment _specificEnvironment = null;
	
	private static AppEnvironment _instance;
	private boolean _hindiNumbers = false;
	private static final Set<String> HINDI_NUMBERS_LANGUAGES;
	private boolean _isImperialUnits = false;
    private LoggedUser _loggedUser = null;
    
    private PurchaseList _purchaseList = null;
    
    /**
     * ISO 4217 currency codes offered by default.
     */
    public static final String[] DEFAULT_CURRENCIES = new String[] {"AFN","DZD","AOA","ARS","AUD","BHD",
    	"BOB","BRL","GBP","XOF","XAF","CAD","CLP","CNY","COP","CRC",
    	"CZK","DKK","DOP","EGP","EUR","GMD","GTQ","HNL","HUF","ISK",
    	"INR","IRR","IQD","ILS","JPY","JOD","KWD","LVL","LBP","LYD",
    	"LTL","MXN","MAD","MZN","TWD","NIO","NOK","OMR","PEN","PLN",
    	"QAR","RON","RUB","SAR","SGD","ZAR","KRW","SEK","CHF","THB",
    	"TND","TRY","USD","UAH","AED","VEF"};
    
    /**
     * Starts empty, so getRemite returns the bare platform remite until setAppVersion runs.
     */
    private static String mVersion = "";

	/**
	 * Private constructor for singleton 
	 */
	private AppEnvironment() {	
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized AppEnvironment getInstance() {
		if(_instance==null) {
			_instance = new AppEnvironment();
		}
		return _instance;
	}
	
	static {
		// Only Arabic and Persian switch to Hindi digits, and the set cannot change after class
		// initialization.
		final Set<String> codes = new HashSet<String>();
		codes.add(LANG_ARABIC);
		codes.add(LANG_PERSIAN);
		
		HINDI_NUMBERS_LANGUAGES = Collections.unmodifiableSet(codes);
	}

	/**
	 * @return the current version of the Application
	 */
	public static String getAppVersion() {
		return AppEnvironment.mVersion;
	}

	/**
	 * @param version set a new value for the App version
	 */
	public static void setAppVersion(final String version) {
		AppEnvironment.mVersion = version;
	}

	/**
	 * @return whether the setup operation has been done
	 */
	public boolean isInitialized() {
		// Stays false until setSpecificEnvironment gets a non-null implementation, which the
		// delegating getters need.
		return _specificEnvironment != null;
	}
	
	/**
	 * Fills up the environment with the desired device implementation
	 * @param specificEnvironment the specific environment implementation
	 */
	public void setSpecificEnvironment(final ISpecificAppEnvironment specificEnvironment) {
		this._specificEnvironment = specificEnvironment;
	}
	
	
	/**
	 * @return one of the defined types for separate the traffic of each OS Android vs BB...
	 */
	public String getDeviceType() {
		return this._specificEnvironment.getDeviceType();
	}

	/**
	 * @return the Activity to use to send a review to the store
	 */
	public Class<?> getSendAppReviewActivity() {
		return this._specificEnvironment.getSendAppReviewActivity();
	}
	
	/**
	 * @return the remite, identifying each variant or build of our app.
	 */
	public String getRemite() {
		// With remite "abc" and version "2.1" this gives "abc2.1", with no separator.
		return _specificEnvironment.getRemite() + AppEnvironment.getAppVersion();
	}
	
	/**
	 * @return the Locale for Taldero API
	 */
	public String getTalderoLocale() {
		return _specificEnvironment.getTalderoLocale();
	}

	
	/**
	 * @return whether the app is operating in imperial units
	 */
	public boolean isImperialUnits() {
		return this._isImperialUnits;
	}
	
	/**
	 * @param isImperialUnits set the region system
	 */
	public void setImperialUnits(final boolean isImperialUnits) {
		this._isImperialUnits = isImperialUnits;
	}

	/**
	 * @return whether connection is available or not
	 */
	public boolean isOnline() {
		return _specificEnvironment.isOnline();	
	}
	
	/**
	 * @param cal Calendar containing the date to be formated
	 * @return String containing the date with the Locale format
	 */
	public String getDateInLocale(final Calendar cal) {
		return _specificEnvironment.getDateInLocale(cal);
	}

	/**
	 * @return true if the app should cope with right-to-left behavior. False otherwise
	 */
	public boolean isRTL() {
		return _specificEnvironment.isRTL();
	}
	
	/**
	 * @return If the app is running in a device with a language that needs a Oriental font
	 */
	public boolean isOrientalFont() {
		return _specificEnvironment.isOrientalFont();
	}
	
	/**
	 * @return If the app should show numbers in Hindi set
	 */
	public boolean isHindiNumbers() {
		return _hindiNumbers;
	}
	
	/**
	 * Configure the app to show or not to show the Hindi Numbers
	 * @param language The language code for which to configure the app
	 */
	public void setHindiNumbers(final String language) {
		// Matched exactly against two-letter lowercase codes, so "AR", "ar_EG" or null leave the
		// flag false.
		_hindiNumbers = HINDI_NUMBERS_LANGUAGES.contains(language); 
	}
	
	/**
	 * Saves the current logged user
	 * @param username the username to save
	 * @param password the password to save
	 */
	public void saveLoggedUser(final String username, final String password) {
		// The token is "Basic " followed by Base64 of the password plus ':' in the platform
		// default charset. The username is kept separately in LoggedUser.
		final String authToken = "Basic " + Base64.encode((password + ":").getBytes());

		// Stored in memory first so the value persisted below is the same object.
		setLoggedUser(new LoggedUser(username, authToken));	

	     _specificEnvironment.saveLoggedUser(_loggedUser);
	}

	/**
	 * Sets the new logged user
	 * @param newLoggedUser
	 */
	public void setLoggedUser(final LoggedUser newLoggedUser) {
		_loggedUser = newLoggedUser;
	}
	
	/**
	 * Invalidates the current logged user and saves the new null value
	 */
	public void invalidateLoggedUser() {
		// Invalidate current value
		setLoggedUser(null);

		// Empty security membership on the device
		_specificEnvironment.saveLoggedUser(null);
	}

	
	/**
	 * @return the current authToken
	 */
	public String getAuthToken() {
		// Null when no user is logged in, or after invalidateLoggedUser.
		return _loggedUser != null? _loggedUser.getToken() : null;
	}
	
	/**
	 * Registers the device id in Taldero
	 * @param registrationId the registration id to send
	 */
	public void registerDevice(final String registrationId) {
		// The cast fixes which register overload the bare null binds to.
		new DeviceRegisterer().register(registrationId, (DeviceRegistererListener) null);
	}

	/**
	 * @return the PurchaseList available in the app
	 */
	public PurchaseList getPurchaseList() {
		return _purchaseList;
	}

	/**
	 * @param purchaseList set the PurchaseList of the app
	 */
	public void setPurchaseList(final PurchaseList purchaseList) {
		this._purchaseList = purchaseList;
	}
	
	/**
	 * @return the access key for the API
	 */
	public static final String getAccessKey() {
		return API_ACCESS_KEY;
	}

	private static final String API_ACCESS_KEY = "YOUR_API_ACCESS_KEY";
	
}
