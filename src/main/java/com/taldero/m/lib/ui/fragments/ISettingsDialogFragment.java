/*
 * Settings dialog that lets the user pick language, currency, length unit and notification state,
 * and applies the choices only when apply is pressed. onCreate reads cancelability and an
 * enabled-controls array from the arguments. init loads the current values into index fields and
 * builds each selector, and each selector's listener only updates its index field. The apply
 * handler saves the indices and switches the locale, then either recreates the activity or
 * notifies a SettingsChangeListener activity, calls the save listener and dismisses. While the
 * current currency is unknown, apply stays disabled and the fragment waits, as the currency
 * manager's rates listener, to switch the currency selector to the full list.
 */
package com.taldero.m.lib.ui.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taldero.currencies.CurrencyRate;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.OnCurrencyRatesDownloadedListener;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.IDialogFragment;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.SpinnerTalderoFontTextView;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.PreferencesUtil;

import java.util.Currency;
import java.util.List;

public abstract class ISettingsDialogFragment extends IDialogFragment implements OnCurrencyRatesDownloadedListener {
    public static final String TAG = "SettingsDialogFragment";

    /**
     * Argument key read in onCreate for setCancelable; when it is absent the dialog is not
     * cancelable.
     */
    protected static final String CANCELABLE = "CANCELABLE";
    /**
     * Argument key for a boolean array: entry 0 is read for the language and notification
     * selectors, entry 1 for currency and entry 2 for length unit. When it is absent, all entries
     * are true.
     */
    protected static final String ENABLED_CONTROLS = "ENABLED_CONTROLS";
    protected SpinnerTalderoFontTextView<String> _languageSelector;
    protected SpinnerTalderoFontTextView<String> _currencySelector;
    protected SpinnerTalderoFontTextView<String> _lengthUnitSelector;
    protected SpinnerTalderoFontTextView<String> _notificationsSelector;
    protected Button _wearAppButton;
    protected ViewGroup _applyButton;
    protected View _languageSelectorTitle;
    protected View _currencySelectorTitle;
    protected View _notificationsSelectorTitle;
    protected View _lengthUnitSelectorTitle;
    protected View  _wearAppSelectorTitle;
    /**
     * Positions in the selectors' lists; they are held here until apply writes them out, and each
     * selector listener updates its own field on every pick.
     */
    protected int _languageIndex;
    protected int _currencyIndex;
    protected int _lengthUnitIndex;
    protected int _notitifcationsIndex;
    /**
     * Position in the default-currency list, used while the current currency is unknown (-1);
     * onCurrencyRatesDownloaded maps it to an index in the full list.
     */
    protected int _tempCurrencyIndex;
    /**
     * Loaded from resources in each onCreate; its positions line up with _lengthUnitIndex, where 1
     * means imperial.
     */
    private static String[] LENGTH_UNITS;
    protected boolean[] _enabledControls;
    /**
     * Called by the apply handler after the choices are saved and before the dialog is dismissed.
     */
    private OnSettingsSaveListener _saveListener;

    boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment expects to be created with an argument bundle; both this line and the next
        // read from it.
        setCancelable(getArguments().getBoolean(CANCELABLE, false));

        _enabledControls = getArguments().getBooleanArray(ENABLED_CONTROLS);
        if (_enabledControls == null) {
            _enabledControls = new boolean[] {true, true, true};
        }
        LENGTH_UNITS = IResourcesUtil.getStringArray(R.array.length_units);

    }

    public void setSettingsSaveListener (OnSettingsSaveListener listener) {
        _saveListener = listener;
    }

    @Override
    protected void init() {

        // Starts from the stored language so the selector preselects it.
        _languageIndex = LocaleUtil.getInstance().getCurrentLanguageIndex();

        // Applies the current language's locale to the activity before any selector is filled.
        ITalderoApplication.localeManager.setNewLocale(getActivity(), LocaleUtil.getInstance().getLanguageCode(_languageIndex));
        final Activity activity = getActivity();

        // The First_ENTER preference reads "true" until this block runs and saves "false", so the
        // block runs only once until that preference is reset.
        String firstUsage = PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.First_ENTER ,"true");
        if (firstUsage.equals("true") && activity != null){
            // Only for Android 9 and later
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                // On API 28 and later, that first run recreates the activity and dismisses this
                // dialog, yet the rest of init still runs on the current views.
                activity.recreate();
                this.dismiss();
            }
            isFirst = false;
            PreferencesUtil.savePref(PreferencesUtil.PreferenceKey.First_ENTER ,"false");
        }

        // init Language selector view
        initLanguageSelector();


        //init Currency selector view
        _currencyIndex = CurrencyManager.getInstance().getCurrentCurrencyIndex();
        if (_currencyIndex == -1) { // CURRENCY_UNKNOWN
            // Registers for rates so the currency selector can switch to the full list when they
            // arrive; both the success and error callbacks unregister it.
            CurrencyManager.getInstance().setOnCurrencyRatesDownloadedListener(this);
        }

        initCurrencySelector();

        //Init length units selector
        _lengthUnitIndex = AppEnvironment.getInstance().isImperialUnits() ? 1 : 0;

        initLengthUnitSelector();

        //Init notification selector
        _notitifcationsIndex = Integer.parseInt(PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.NOTIFICATION_STATUS, "0"));

        // Uses _notitifcationsIndex parsed above from the stored string; the default "0"
        // preselects the first entry, "yes".
        initNotificationsSelector();

        //Init apply button
        _applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keys and values are paired by position, so both arrays must keep the same order;
                // the apk version code is saved alongside the settings.
                PreferencesUtil.PreferenceKey [] keys = { PreferencesUtil.PreferenceKey.APK_VERSION_CODE,
                            PreferencesUtil.PreferenceKey.LANGUAGE,
                            PreferencesUtil.PreferenceKey.CURRENCY,
                            PreferencesUtil.PreferenceKey.LENGTH_UNIT
                };

                // Saves _currencyIndex, not _tempCurrencyIndex; updateApplyButtonState keeps apply
                // disabled while the manager's currency is unknown.
                String [] values = {
                     String.valueOf(ContextUtil.getApkVersion()),
                     LocaleUtil.getInstance().getLanguageCode(_languageIndex),
                     CurrencyManager.getInstance().getCurrencyCode(_currencyIndex),
                     String.valueOf(_lengthUnitIndex)
                };

                PreferencesUtil.savePrefs(keys, values);

                ITalderoApplication.localeManager.setNewLocale(getActivity(), LocaleUtil.getInstance().getLanguageCode(_languageIndex));
                final Activity activity = getActivity();
                // A language change recreates the whole activity, so currency and unit listeners
                // are only notified when the language stays the same; the unit is set first, for
                // the recreated activity resolves only the locale and the currency again.
                if (LocaleUtil.getInstance().getCurrentLanguageIndex() != _languageIndex) {
                    AppEnvironment.getInstance().setImperialUnits(_lengthUnitIndex == 1);
                    if (activity != null) {
                        activity.recreate();
                    }
                } else { // no active language changed, but it could be a currency change
                    SettingsChangeListener settingsChangeListener = null;
                    // Only a host activity that implements SettingsChangeListener is told about
                    // changes; otherwise the new values take effect without notification.
                    if (activity instanceof SettingsChangeListener) {
                        settingsChangeListener = (SettingsChangeListener) activity;
                    }

                    // resolveCurrency runs, and the listener is notified, only when the chosen
                    // index differs from the manager's current one.
                    if (CurrencyManager.getInstance().getCurrentCurrencyIndex() != _currencyIndex) {
                        CurrencyManager.getInstance().resolveCurrency();

                        if (settingsChangeListener != null) {
                            settingsChangeListener.onPrefCurrencyChanged();
                        }
                    }

                    boolean isImperial = (_lengthUnitIndex == 1);
                    // Compares against the environment's current unit so the listener fires only
                    // on a real switch; for example, a metric environment with index 1 becomes
                    // imperial and notifies.
                    if (AppEnvironment.getInstance().isImperialUnits() != isImperial) {
                        AppEnvironment.getInstance().setImperialUnits(_lengthUnitIndex == 1);

                        if (settingsChangeListener != null) {
                            settingsChangeListener.onPrefLengthUnitChanged();
                        }
                    }
                }

                // Reached on both branches, including after recreate has been requested.
                if (_saveListener != null) {
                    _saveListener.settingsSaved();
                }


                // Saved on its own after the listeners run, as "0" for yes or "1" for no, matching
                // the selector positions.
                PreferencesUtil.savePref(PreferencesUtil.PreferenceKey.NOTIFICATION_STATUS, String.valueOf(_notitifcationsIndex));

                dismiss();
            }
        });

        updateApplyButtonState();
    }

    private void initLanguageSelector() {
        // When entry 0 is false, both the title and the selector are hidden and no listener is
        // set.
        if (!_enabledControls[0]) {
            _languageSelectorTitle.setVisibility(View.GONE);
            _languageSelector.setVisibility(View.GONE);
        } else {
            _languageSelector.initView(LocaleUtil.getInstance().getSupportedLanguagesDisplayName());
            _languageSelector.updateView(_languageIndex); //set current index
            _languageSelector.setSpinnerTalderoFontTextViewListener(new SpinnerTalderoFontTextView.SpinnerTalderoFontTextViewListener<String>() {
                @Override
                public void onItemSelected(String item, int position) {
                    _languageIndex = position;
                }
            });
        }
    }

    private void initNotificationsSelector() {
        // Returns early when the subclass has not bound notification views, so layouts without
        // them still work.
        if (_notificationsSelectorTitle == null || _notificationsSelector == null) return;
        if (!_enabledControls[0]) {
            _notificationsSelectorTitle.setVisibility(View.GONE);
            _notificationsSelector.setVisibility(View.GONE);
        } else {
            String [] notificationsStatus = {getResources().getString(R.string.yes),getResources().getString(R.string.no)};
            _notificationsSelector.initView(notificationsStatus);
            _notificationsSelector.updateView(_notitifcationsIndex);
            _notificationsSelector.setSpinnerTalderoFontTextViewListener(new SpinnerTalderoFontTextView.SpinnerTalderoFontTextViewListener<String>() {
                @Override
                public void onItemSelected(String item, int position) {
                    _notitifcationsIndex = position;

                }
            });
        }
    }

    private void initCurrencySelector() {
        if (!_enabledControls[1]) {
            _currencySelectorTitle.setVisibility(View.GONE);
            _currencySelector.setVisibility(View.GONE);
        } else {
            // While the currency is unknown the list shows only default currencies and the choice
            // goes to _tempCurrencyIndex, preselected from the device locale, or EUR when the
            // locale has none among the defaults.
            if (_currencyIndex == -1) { // CURRENCY_UNKNOWN

                _currencySelector.initView(CurrencyManager.getInstance().getDefaultCurrencyDisplayNames());

                Currency deviceCurrency = CurrencyManager.getJavaCurrency(LocaleUtil.getInstance().getDeviceLocale());
                if (deviceCurrency == null || !CurrencyManager.getInstance().getDefaultCurrencies().contains(deviceCurrency)) {
                    deviceCurrency = Currency.getInstance(CurrencyManager.DEFAULT_CURRENCY_CODE);
                }
                // indexOf gives a position in the same default list the selector shows, so the
                // preselected row matches the displayed names.
                _tempCurrencyIndex = CurrencyManager.getInstance().getDefaultCurrencies().indexOf(deviceCurrency);
                _currencySelector.updateView(_tempCurrencyIndex);

            } else {

                _currencySelector.initView(CurrencyManager.getInstance().getCurrenciesDisplayName());
                _currencySelector.updateView(_currencyIndex);
            }
            // The listener checks _currencyIndex when an item is picked, so after the rates arrive
            // and the selector is rebuilt, picks go to _currencyIndex instead of the temporary
            // field.
            _currencySelector.setSpinnerTalderoFontTextViewListener(new SpinnerTalderoFontTextView.SpinnerTalderoFontTextViewListener<String>() {
                @Override
                public void onItemSelected(String item, int position) {
                    if (_currencyIndex == -1) { // CURRENCY_UNKNOWN
                        _tempCurrencyIndex = position;
                    } else {
                        _currencyIndex = position;
                    }
                }
            });
        }
    }

    private void initLengthUnitSelector() {
        if (!_enabledControls[2]) {
            _lengthUnitSelectorTitle.setVisibility(View.GONE);
            _lengthUnitSelector.setVisibility(View.GONE);
        } else {
            _lengthUnitSelector.initView(LENGTH_UNITS);
            _lengthUnitSelector.updateView(_lengthUnitIndex);
            _lengthUnitSelector.setSpinnerTalderoFontTextViewListener(new SpinnerTalderoFontTextView.SpinnerTalderoFontTextViewListener<String>() {
                @Override
                public void onItemSelected(String item, int position) {
                    _lengthUnitIndex = position;
                }
            });
        }
    }

    private void updateApplyButtonState() {
        // Apply is enabled only when the manager has a known current currency; the first child is
        // toggled as well so that it follows the container's state.
        boolean enabled = CurrencyManager.getInstance().getCurrentCurrencyIndex() != -1; // CURRENCY_UNKNOWN
        _applyButton.setEnabled(enabled);
        _applyButton.getChildAt(0).setEnabled(enabled);
    }

    @Override
    public void onCurrencyRatesDownloaded(List<CurrencyRate> currencyRates) {
        // Unregisters first so that later rate downloads do not call this again.
        CurrencyManager.getInstance().setOnCurrencyRatesDownloadedListener(null);
        // Translates the default-list position chosen meanwhile into an index of the full currency
        // list, or into the resolved currency when the rates have none for it, then rebuilds the
        // selector in resolved mode.
        _currencyIndex = CurrencyManager.getInstance().getCurrencyIndex(CurrencyManager.getInstance().getDefaultCurrencies().get(_tempCurrencyIndex).getCurrencyCode());
        if (_currencyIndex == -1) { // CURRENCY_UNKNOWN
            _currencyIndex = CurrencyManager.getInstance().getCurrentCurrencyIndex();
        }
        // With _currencyIndex now set, initCurrencySelector takes the full-list branch, and the
        // apply button is checked again against the manager's state.
        initCurrencySelector();
        updateApplyButtonState();
    }

    @Override
    public void onCurrencyRatesDownloadError(ApiRequestError error) {
        // On download failure the currency is resolved without rates; the listener is dropped
        // first, so a failure of the download that this starts does not start another.
        CurrencyManager.getInstance().setOnCurrencyRatesDownloadedListener(null);
        CurrencyManager.getInstance().resolveCurrency();
    }

    @Override
    protected void updateViews() {

    }

    /**
     * Implemented by the host activity to react to a saved currency or length-unit change when the
     * language stays the same.
     */
    public interface SettingsChangeListener {
        void onPrefCurrencyChanged ();
        void onPrefLengthUnitChanged ();
    }
}
