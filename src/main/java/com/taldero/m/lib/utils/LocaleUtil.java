package com.taldero.m.lib.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.lib.ITalderoApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Helper for handling the default en locale and the user locale
 */
public class LocaleUtil {

    private static final String DEFAULT_LANGUAGE = "en";
    private static final String DEFAULT_COUNTRY = "US";

    private static final String LANG_CATALAN_TALDERO = "cat";

    private static final String TAG = "LocaleUtil";

    private static LocaleUtil _instance;

    private static final String[] ES_LANGUAGES = new String[] { "ca" };

    private Locale _deviceLocale = null;
    private Locale _resolvedLocale = null;

    private List<String> _supportedLanguages = null;
    private String[] _supportedLanguagesDisplayName = null;
    private String _talderoLanguage = null;
    private boolean _RTL = false;
    private boolean _latinLanguage = false;

    /**
     * Determines if a locale is RTL
     *
     * @param locale
     * @return
     */
    public static boolean isRTL(Locale locale) {
        // The locale's own name decides the direction, based on the bidi class of its first
        // character. An empty display name would throw here.
        String displayName = locale.getDisplayName(locale);
        // Get the directionality of the first char
        int directionality = Character.getDirectionality(displayName.charAt(0));

        return directionality == Character.DIRECTIONALITY_LEFT_TO_RIGHT ?
                false :
                (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                        directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC);
    }

    /**
     * Determines if a languages is Latin (LTR)
     *
     * @param language
     * @return
     */
    private static boolean isLatin(String language) {
        return language.equals("ca") ||
               language.equals("nl") ||
               language.equals("en") ||
               language.equals("fr") ||
               language.equals("de") ||
               language.equals("it") ||
               language.equals("pt") ||
               language.equals("es") ||
               language.equals("tr");
    }

    /**
     * Gets the instance
     *
     * @return
     */
    public static LocaleUtil getInstance() {
        // Lazy creation without synchronization, so call this from a single thread.
        if (_instance == null) {
            _instance = new LocaleUtil();
        }
        return _instance;
    }

    /**
     * Updates the current locale.
     * Resolves the locale and sets it as default
     *
     * @return
     */
    public boolean resolveLocale() {
        // Returns true when the resolved locale changed. The first successful resolve also counts
        // as a change.
        Locale previousLocale = _resolvedLocale;
        String talderoLocale = PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.LANGUAGE, null);
        LogUtil.d(true, TAG, "PREF LANGUAGE=" + talderoLocale);

        // Device locale
        Locale systemLocale = Resources.getSystem().getConfiguration().locale;
        if (!systemLocale.equals(_deviceLocale)) {
            _deviceLocale = systemLocale;
        }
        LogUtil.d(true, TAG, "DEVICE LOCALE=" + _deviceLocale);

        // A saved language preference wins over the device language.
        String locale = talderoLocale == null ? _deviceLocale.getLanguage() : talderoLocale;
        boolean talderoLocaleChanged = _resolvedLocale == null
                                        || !locale.equals(_resolvedLocale.getLanguage())
                                        || !locale.equals(_deviceLocale.getLanguage());

        // When _resolvedLocale is null, talderoLocaleChanged is true, so the second operand never
        // reads a null previousLocale.
        if (talderoLocaleChanged ||
                !_deviceLocale.getCountry().equals(previousLocale.getCountry())) {

            // We have to adjust the device language to the ones we support
            if (!isLanguageSupported(locale)) {
                if (isSpanishLanguage(locale)) {
                    locale = "es";
                } else if (locale.equals("iw")) {
                    // FIXME: iw is old Hebrew--need to handle 'he' in both user input and Android locale support
                    locale = "he";
                } else {
                    locale = "en";
                }
            }

            //Set Hindi numbers if needed
            AppEnvironment.getInstance().setHindiNumbers(locale);

            // Update resolved locale Locale
            _resolvedLocale = new Locale(locale, AppEnvironment.getInstance().isHindiNumbers() ? "US" : _deviceLocale.getCountry());
            _RTL = LocaleUtil.isRTL(_resolvedLocale);
            _latinLanguage = LocaleUtil.isLatin(locale);
            resolveTalderoLanguage(locale);

            // Set default
            Locale.setDefault(_resolvedLocale);

            // Update configuration
            Resources resources = ITalderoApplication.getInstance().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(_resolvedLocale);
            } else {
                config.locale = _resolvedLocale;
            }
            // Pushing the locale into the application resources makes later string lookups follow
            // it.
            resources.updateConfiguration(config, dm);

            LogUtil.w(true, TAG, "RESOLVED LOCALE=" + _resolvedLocale + ", RTL=" + _RTL + ", HINDI_NUMBERS=" + AppEnvironment.getInstance().isHindiNumbers() + ", LATIN=" + _latinLanguage);
        }

        return previousLocale == null
                ? _resolvedLocale != null
                : !previousLocale.equals(_resolvedLocale);
    }

    private boolean isLanguageSupported(String language) {
        for (String supportedLanguage : _supportedLanguages) {
            if (supportedLanguage.equals(language)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSpanishLanguage(String language) {
        for (String spanishLanguage : ES_LANGUAGES) {
            if (spanishLanguage.equals(language)) {
                return true;
            }
        }
        return false;
    }

    private void resolveTalderoLanguage(String language) {
        switch (language) {
            // Map local Catalan language to Taldero
            case "ca":
                _talderoLanguage = LANG_CATALAN_TALDERO;
                break;
            case "iw":
                // FIXME: iw is old Hebrew--need to handle 'he' in both user input and Android locale support
                _talderoLanguage = "he";
                break;
            default:
                _talderoLanguage = language;
                break;
        }
        LogUtil.d(true, TAG, "TALDERO_LOCALE: " + language + "-->" + _talderoLanguage);
    }

    /**
     * Gets the resolved locale
     *
     * @return resolved locale
     */
    public Locale getResolvedLocale() {
        return _resolvedLocale;
    }

    /**
     * Gets the device locale
     *
     * @return device locale
     */
    public Locale getDeviceLocale() {
        return _deviceLocale;
    }

    /**
     * Sets the list of supported languages
     *
     * @param supportedLanguages
     */
    public void setSupportedLanguages(String[] supportedLanguages) {
        // Up to Jelly Bean, RTL languages are filtered out of the supported list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            _supportedLanguages = Collections.unmodifiableList(Arrays.asList(supportedLanguages));
        } else {
            List<String> supportedLanguageList = new ArrayList<>();
            for (String supportedLanguage : supportedLanguages) {
                if (!isRTL(new Locale(supportedLanguage))) {
                    supportedLanguageList.add(supportedLanguage);
                }
            }
            _supportedLanguages = Collections.unmodifiableList(supportedLanguageList);
        }

        // Get languages display names
        int arraySize = _supportedLanguages.size();
        _supportedLanguagesDisplayName = new String[arraySize];

        for (int i = 0; i < arraySize; ++i) {
            Locale locale = new Locale(_supportedLanguages.get(i));
            _supportedLanguagesDisplayName[i] = StringUtil.capitalizeFirstLetter(locale.getDisplayLanguage(locale));
        }
    }

    /**
     * Gets the supported languages display names
     *
     * @return
     */
    public String[] getSupportedLanguagesDisplayName() {
        return _supportedLanguagesDisplayName;
    }

    /**
     * Returns the position in the list of supported names
     *
     * @return
     */
    public int getCurrentLanguageIndex() {
        String language = _resolvedLocale.getLanguage();
        // FIXME: iw is old Hebrew--need to handle 'he' in both user input and Android locale support
        if (language.equals("iw")) {
            language = "he";
        }
        int index = _supportedLanguages.indexOf(language);
        // An unsupported language falls back to index 0.
        return index > -1 ? index : 0;
    }

    /**
     * Maps the position to the language name
     *
     * @param index
     * @return
     */
    public String getLanguageCode(int index) {
        // Throws IndexOutOfBoundsException when index is outside the supported list.
        return _supportedLanguages.get(index);
    }

    public String getTalderoLanguage() {
        return _talderoLanguage;
    }

    /**
     * Gets whether the current locale layout should be RTL.
     *
     * @return
     */
    public boolean isRTL() {
        return _RTL;
    }

    /**
     * Gets the formatting locale
     *
     * @return
     */
    public Locale getFormatLocale() {
        // Hindi-numbers mode formats with Locale.US, so Western digits are used.
        return AppEnvironment.getInstance().isHindiNumbers() ? Locale.US : _resolvedLocale;
    }

    /**
     * Gets whether the current locale is Latin.
     *
     * @return
     */
    public boolean isLatin() {
        return _latinLanguage;
    }
}
