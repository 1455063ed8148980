/*
 * Hosts either the general settings screen or the notifications screen, picking one by the title
 * resource in the launching intent. The general screen's language, currency and length-unit rows
 * open PreferenceEditionActivity for a result, each with its own request code. onActivityResult
 * turns the returned index into a stored preference. It then updates the locale or the app
 * environment, or asks the settings fragment to refresh its summary. The fragments read the static
 * managers and the length-unit array held by the activity, so onCreate must fill that array before
 * a fragment is built.
 */
package com.taldero.m.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.taldero.currencies.CurrencyRate;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.OnCurrencyRatesDownloadedListener;
import com.taldero.m.BaseActivity;
import com.taldero.m.R;
import com.taldero.m.lib.IBaseActivity;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.PreferencesUtil;

import java.io.Serializable;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class PreferencesActivity extends BaseActivity {
    /**
     * The caller passes a string resource id here, and it serves both as the app bar title and as
     * the switch between the two fragments.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * Request codes that tell onActivityResult which setting the returned index belongs to.
     */
    static final int REQ_CODE_LANGUAGE = 1;
    static final int REQ_CODE_CURRENCY = 2;
    static final int REQ_CODE_LENGTH_UNIT = 3;
    private static final LocaleUtil _localeUtil = LocaleUtil.getInstance();
    private static final CurrencyManager _currencyMan = CurrencyManager.getInstance();
    /**
     * Static so the static nested fragment can read it; onCreate reloads it from resources each
     * time.
     */
    private static String[] _lengthUnits;
    private FragmentManager _fm;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_preferences;
    }

    @Override
    protected int getMenuResource() {
        return 0;
    }

    @Override
    protected boolean[] getSettingsEnabledControls() {
        return new boolean[]{};
    }

    @Override
    protected int getAppBarIconResource() {
        return (LocaleUtil.getInstance().isRTL()) ? R.drawable.ic_back_rtl : R.drawable.ic_back;
    }

    @Override
    protected View getAppBarTitleView() {
        TalderoFontTextView tv = new TalderoFontTextView(this);
        setActionBarTitleStyle(tv, FontFamily.NORMAL, FontWeight.BOLD, R.dimen.action_bar_font_size, Gravity.START | Gravity.CENTER_VERTICAL);
        tv.setText(getIntent().getIntExtra(EXTRA_TITLE, R.string.settings));
        return tv;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the fragment transaction so the settings fragment finds the array filled
        // when it builds its length-unit summary.
        _lengthUnits = IResourcesUtil.getStringArray(R.array.length_units);
        _fm = getSupportFragmentManager();
        updateActionBarTitleView();

        String tag;
        // Only the notifications title selects the notifications screen; any other value,
        // including a missing extra, shows the general settings.
        if (getIntent().getIntExtra(EXTRA_TITLE, 0) == R.string.notifications) {
            tag = NotificationsPreferenceFragment.class.getName();
        } else {
            tag = SettingsPreferenceFragment.class.getName();
        }
        // After recreation the fragment manager restores the earlier fragment under the same tag,
        // so it is removed first to keep a single instance once the fresh one is added below.
        if (savedInstanceState != null) {
            Fragment fragToDelete = _fm.findFragmentByTag(tag);
            _fm.beginTransaction().remove(fragToDelete).commit();
        }

        _fm.beginTransaction().add(R.id.activity_preferences, Fragment.instantiate(this, tag), tag).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit (for example the user pressed back) changes nothing.
        if (resultCode != RESULT_OK) return;

        if (requestCode == REQ_CODE_LANGUAGE) {
            // The index refers to the language list sent in the request. For example, picking
            // index 3 stores the code at index 3 of the supported languages.
            int selectedIndex = data.getIntExtra(PreferenceEditionActivity.ARG_VALUE, -1);
            if (selectedIndex != -1) {
                // The newly chosen code is the default, so when nothing was stored before, the
                // previous code equals the new one.
                String prevLanguageCode = PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.LANGUAGE,
                        _localeUtil.getLanguageCode(selectedIndex));
                PreferencesUtil.savePref(PreferencesUtil.PreferenceKey.LANGUAGE, _localeUtil.getLanguageCode(selectedIndex));
                ITalderoApplication.localeManager.setNewLocale(this, _localeUtil.getLanguageCode(selectedIndex));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!LocaleUtil.isRTL(new Locale(prevLanguageCode))) {
                        LocaleUtil.isRTL(new Locale(_localeUtil.getLanguageCode(selectedIndex)));
                    }
                }
                // Posted to the main looper so the recreate runs after onActivityResult has
                // returned, not in the middle of result delivery.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PreferencesActivity.this.recreate();
                    }
                });
            }

        } else {
            // This lookup is null while the notifications fragment is shown, which is why each
            // refresh call below is guarded.
            SettingsPreferenceFragment f = (SettingsPreferenceFragment) _fm.findFragmentByTag(SettingsPreferenceFragment.class.getName());
            if (requestCode == REQ_CODE_CURRENCY) {
                // The returned index refers to whichever list the click handler sent. For example,
                // if no downloaded index exists and the user picks 2, the code is taken from
                // element 2 of the default currencies.
                int selectedIndex = data.getIntExtra(PreferenceEditionActivity.ARG_VALUE, -1);
                if (selectedIndex != -1) {
                    //If code equals -1, that means that the user hasn't downloaded currencies from the api
                    String selectedCurrencyCode = (_currencyMan.getCurrentCurrencyIndex() == -1) ?
                            _currencyMan.getDefaultCurrencies().get(selectedIndex).getCurrencyCode() :
                            _currencyMan.getCurrencyCode(selectedIndex);
                    PreferencesUtil.savePref(PreferencesUtil.PreferenceKey.CURRENCY, selectedCurrencyCode);
                    // Re-resolved after saving so the manager's current currency reflects the new
                    // preference before the summary is redrawn.
                    _currencyMan.resolveCurrency();
                    if (f != null)
                        f.updateCurrencyPreferenceValue();
                }

            } else if (requestCode == REQ_CODE_LENGTH_UNIT) {
                int usImperialUnit = data.getIntExtra(PreferenceEditionActivity.ARG_VALUE, -1);
                if (usImperialUnit != -1) {
                    // Stored as "0" or "1", the same index used into _lengthUnits, where 1 turns
                    // imperial units on.
                    PreferencesUtil.savePref(PreferencesUtil.PreferenceKey.LENGTH_UNIT, String.valueOf(usImperialUnit));
                    AppEnvironment.getInstance().setImperialUnits(usImperialUnit == 1);
                    if (f != null)
                        f.updateLengthUnitPreferenceValue();
                }

            }
        }
    }

    /**
     * Builds the edition intent from the request code, list type, title, selected index and option
     * array, then starts it for a result that comes back through onActivityResult.
     */
    private void goToSettingEdition(int edition, PreferenceEditionActivity.SettingType setting, @StringRes int titleRes, Serializable value, Serializable values) {
        Intent i = new Intent(this, PreferenceEditionActivity.class);
        i.putExtra(PreferenceEditionActivity.ARG_TYPE, setting);
        i.putExtra(PreferenceEditionActivity.ARG_TITLE_RES, titleRes);
        // The index and the array go in as Serializable; the edition screen reads them back with
        // getIntExtra and getStringArrayExtra.
        i.putExtra(PreferenceEditionActivity.ARG_VALUE, value);
        i.putExtra(PreferenceEditionActivity.ARG_VALUES, values);
        startActivityForResult(i, edition);
    }

    /**
     * Listens for currency-rate downloads so the currency summary can switch from the default list
     * to the downloaded one once it arrives.
     */
    public static class SettingsPreferenceFragment extends PreferenceFragmentCompat implements OnCurrencyRatesDownloadedListener {
        private Preference _currencyPref;
        private Preference _lengthPref;
        /**
         * Position of the fallback currency within the default currency list, used only while no
         * downloaded index exists; set by updateCurrencyPreferenceValue.
         */
        private int _tempCurrencyIdx = -1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // super.onCreate inflates the preference XML through onCreatePreferences, so the
            // findPreference calls below need it to run first.
            super.onCreate(savedInstanceState);

            Preference languagePref = findPreference(PreferencesUtil.PreferenceKey.LANGUAGE.name());
            final String[] langValues = _localeUtil.getSupportedLanguagesDisplayName();
            final int languageIdx = _localeUtil.getCurrentLanguageIndex();
            // The index and the names are captured once here, so the click handler sends the
            // values from creation time.
            languagePref.setSummary(langValues[languageIdx]);

            languagePref.setOnPreferenceClickListener(preference -> {
                ((PreferencesActivity) getActivity()).goToSettingEdition(REQ_CODE_LANGUAGE, PreferenceEditionActivity.SettingType.LIST, R.string.choose_your_language, languageIdx, langValues);
                return true;
            });

            _currencyPref = findPreference(PreferencesUtil.PreferenceKey.CURRENCY.name());
            updateCurrencyPreferenceValue();
            _currencyPref.setOnPreferenceClickListener(preference -> {
                // The index and the list must come from the same source: the fallback index pairs
                // with the default names, and the current index pairs with the downloaded names.
                int currenctCurrencyIdx = _currencyMan.getCurrentCurrencyIndex();
                ((PreferencesActivity) getActivity()).goToSettingEdition(REQ_CODE_CURRENCY, PreferenceEditionActivity.SettingType.LIST, R.string.choose_your_currency,
                        (currenctCurrencyIdx == -1) ? _tempCurrencyIdx : currenctCurrencyIdx, (currenctCurrencyIdx == -1) ? _currencyMan.getDefaultCurrencyDisplayNames() : _currencyMan.getCurrenciesDisplayName());

                return true;
            });

            _lengthPref = findPreference(PreferencesUtil.PreferenceKey.LENGTH_UNIT.name());
            updateLengthUnitPreferenceValue();
            // Sends 1 when imperial units are active, else 0, matching how the result is stored.
            _lengthPref.setOnPreferenceClickListener(preference -> {
                ((PreferencesActivity) getActivity()).goToSettingEdition(REQ_CODE_LENGTH_UNIT, PreferenceEditionActivity.SettingType.LIST, R.string.choose_your_length_unit,
                        (AppEnvironment.getInstance().isImperialUnits()) ? 1 : 0, _lengthUnits);

                return true;

            });

        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.preferences_settings);
        }

        /**
         * Every divider request is replaced by no divider, whatever is passed in.
         */
        @Override
        public void setDivider(Drawable divider) {
            super.setDivider(null);
        }

        /**
         * Rerun after a download so the summary moves to the downloaded list.
         */
        @Override
        public void onCurrencyRatesDownloaded(List<CurrencyRate> currencyRates) {
            updateCurrencyPreferenceValue();
        }

        @Override
        public void onCurrencyRatesDownloadError(ApiRequestError error) {
        }

        /**
         * Fills the currency summary from the downloaded list when one exists. Otherwise it picks
         * a fallback from the default currencies and waits for the download.
         */
        private void updateCurrencyPreferenceValue() {
            int currenctCurrencyIdx = _currencyMan.getCurrentCurrencyIndex();
            if (currenctCurrencyIdx != -1) {
                _currencyPref.setSummary(_currencyMan.getCurrenciesDisplayName()[currenctCurrencyIdx]);
            } else {
                // The fallback chain is the saved code, then the device locale's currency, then
                // EUR when the result is missing or not among the default currencies.
                String pref_currency = PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.CURRENCY, null);
                Currency currency = null;
                if (pref_currency != null) {
                    currency = CurrencyManager.getJavaCurrency(pref_currency);
                }

                if (currency == null)
                    currency = CurrencyManager.getJavaCurrency(_localeUtil.getDeviceLocale());

                if (currency == null || !_currencyMan.getDefaultCurrencies().contains(currency))
                    currency = Currency.getInstance("EUR");

                // The index is found in the same default list whose display names are used on the
                // next line and sent by the click handler.
                _tempCurrencyIdx = _currencyMan.getDefaultCurrencies().indexOf(currency);
                _currencyPref.setSummary(_currencyMan.getDefaultCurrencyDisplayNames()[_tempCurrencyIdx]);
                // Registers this fragment only on the fallback path, so a later download triggers
                // onCurrencyRatesDownloaded.
                _currencyMan.setOnCurrencyRatesDownloadedListener(this);
            }
        }

        /**
         * Uses the same 0/1 mapping as the click handler and the stored value.
         */
        private void updateLengthUnitPreferenceValue() {
            int unitIndex = (AppEnvironment.getInstance().isImperialUnits()) ? 1 : 0;
            _lengthPref.setSummary(_lengthUnits[unitIndex]);
        }
    }

    /**
     * Shows one switch for notifications, stored under NOTIFICATION_STATUS as a string.
     */
    public static class NotificationsPreferenceFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            SwitchPreferenceCompat preference = findPreference(PreferencesUtil.PreferenceKey.NOTIFICATION_STATUS.name());
            // The stored value is inverted: "0" means on, so the switch is checked for "0" and
            // also when nothing is stored yet.
            preference.setChecked(Integer.parseInt(PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.NOTIFICATION_STATUS, "0")) == 0);

            preference.setOnPreferenceChangeListener((preference1, newValue) -> {
                // Maps the switch back to the same inverted encoding before saving it and applying
                // it; returning true lets the switch keep its new state.
                String newState = (((Boolean) newValue)) ? "0" : "1";
                PreferencesUtil.savePref(PreferencesUtil.PreferenceKey.NOTIFICATION_STATUS, newState);
                IBaseActivity.setNotification(newState.equals("0"));
                return true;
            });
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.preferences_notifications);
        }

        @Override
        public void setDivider(Drawable divider) {
            super.setDivider(null);
        }
    }
}
