/*
 * Supplies platform-specific environment facts to the generic layer. Network connectivity comes
 * from the system ConnectivityManager, locale and text direction from LocaleUtil, and device data
 * and the review activity class from the application object; it also chooses a length unit. Saving
 * a logged user is delegated to TalderoAccountManager, and getRemite returns a fixed sender
 * prefix.
 */
package com.taldero.m.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.taldero.generic.model.ISpecificAppEnvironment;
import com.taldero.generic.model.LoggedUser;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.account.TalderoAccountManager;

import java.util.Calendar;
import java.util.MissingResourceException;

public class AndroidAppEnvironment implements ISpecificAppEnvironment {

    private static final String TAG = "AndroidAppEnvironment";
    private static final String SENDER = "app.android_";

    private final ConnectivityManager _conMan;

    public AndroidAppEnvironment(Context context) {
        _conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public boolean isOnline() {
        NetworkInfo netInfo = _conMan.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that exists but
        // is not connected.
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public String getDeviceType() {
        return ITalderoApplication.getInstance().getDeviceType();
    }

    @Override
    public Class<?> getSendAppReviewActivity() {
        return ITalderoApplication.getInstance().getSendAppReviewActivity();
    }


    /**********
     * LOCALE *
     **********/

    @Override
    public String getTalderoLocale() {
        return LocaleUtil.getInstance().getTalderoLanguage();
    }

    @Override
    public String getDateInLocale(Calendar cal) {
        // The day number without padding is followed by the full month name in the resolved
        // locale; for example, the 5th of March in an English locale gives "5 March".
        return String.format("%s %s",
                String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                cal.getDisplayName(Calendar.MONTH, Calendar.LONG, LocaleUtil.getInstance().getResolvedLocale()));
    }

    @Override
    public boolean isRTL() {
        return LocaleUtil.getInstance().isRTL();
    }

    @Override
    public boolean isOrientalFont() {
        // Any non-Latin script is treated as needing the oriental font.
        return !LocaleUtil.getInstance().isLatin();
    }

    public boolean isImperialUnits() {
        String unit = PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.LENGTH_UNIT, null);
        // A stored length-unit preference overrides the locale: "1" means imperial and any other
        // number means metric, and the value must parse as an integer.
        if(unit!=null){
            return Integer.valueOf(unit)==1;
        }

        String countryCode = "";
        try {
            // This uses the system configuration's first locale, not the app's, with the older
            // single-locale API below Android N.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                countryCode = Resources.getSystem().getConfiguration().locale.getISO3Country();
            } else {
                countryCode = Resources.getSystem().getConfiguration().getLocales().get(0).getISO3Country();
            }
        } catch (MissingResourceException mre) {
            // A locale with no three-letter country code throws here; the code stays empty and the
            // method returns false.
            Log.e(TAG, mre.getMessage());
        }

        // Listed ISO 3166 alpha-3 codes, such as USA or GBR, get imperial units, and every other
        // country gets metric.
        return !countryCode.isEmpty() && (
                countryCode.equals("USA") ||
                        countryCode.equals("LBR") ||
                        countryCode.equals("MMR") ||
                        countryCode.equals("ASM") ||
                        countryCode.equals("BHS") ||
                        countryCode.equals("CYM") ||
                        countryCode.equals("GUM") ||
                        countryCode.equals("MNP") ||
                        countryCode.equals("WSM") ||
                        countryCode.equals("BLZ") ||
                        countryCode.equals("TCA") ||
                        countryCode.equals("KNA") ||
                        countryCode.equals("VGB") ||
                        countryCode.equals("VIR") ||
                        countryCode.equals("LCA") ||
                        countryCode.equals("VCT") ||
                        countryCode.equals("SHN") ||
                        countryCode.equals("GBR"));
    }


    /**********
     * LOGIN  *
     **********/

    @Override
    public void saveLoggedUser(LoggedUser user) {
        TalderoAccountManager.getInstance().saveLoggedUser(user);
    }

    @Override
    public String getRemite() {
        return SENDER;
    }
}
