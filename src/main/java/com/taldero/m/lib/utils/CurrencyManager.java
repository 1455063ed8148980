/*
 * Keeps one shared currency state for the app: a list of exchange rates downloaded in the
 * background, and a local currency taken from the user preference, else the resolved locale, else
 * the currency of a fixed Spanish locale. resolveCurrency may start the download. When the
 * download finishes, onPostExecute hands the list to setCurrencyRates, which sorts it by display
 * name, rebuilds the parallel display-name array and runs resolveCurrency again before the
 * listener is told. The resolved Java currency, the matching rate entry and the conversion rate
 * then drive conversion, formatting and the symbol and code getters, while the index lookups work
 * on the sorted list.
 */
package com.taldero.m.lib.utils;

import android.os.AsyncTask;

import com.taldero.currencies.CurrencyRate;
import com.taldero.currencies.CurrencyRatesFetcher;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.OnCurrencyRatesDownloadedListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class CurrencyManager {

    /**
     * Used by getCurrentCurrencyIndex and getCurrentCurrencyCode when no rate entry has been
     * resolved.
     */
    public static final String DEFAULT_CURRENCY_CODE = "EUR";
    /**
     * Returned by getLocalCurrencySymbol while no Java currency has been resolved yet.
     */
    private static final String DEFAULT_CURRENCY_SYMBOL = "\u20ac";
    private static final boolean DEFAULT_SYMBOL_LEFT = false;

    private static final String TAG = "CurrencyManager";
    private static final boolean DO_LOG = true;

    /**
     * resolveAsDefault takes its currency from this locale when neither the preference nor the
     * device locale yields one.
     */
    private static final Locale DEFAULT_LOCALE = new Locale("es", "ES");

    /**
     * When Currency reports this symbol, getCurrencySymbol returns SUPPORTED_CHINESE_YUAN_SYMBOL
     * in its place.
     */
    private static final String UNSUPPORTED_CHINESE_YUAN_SYMBOL = "\u04b0";
    private static final String SUPPORTED_CHINESE_YUAN_SYMBOL = "\u00a5CN";

    
    private static CurrencyManager _instance = null;
    
    /**
     * Filled and sorted only on the first getDefaultCurrencies call, so its order follows the
     * locale in effect at that moment.
     */
    private final List<Currency> _defaultCurrencyList = new ArrayList<Currency>();
    
    /**
     * Stays null until a download succeeds. After that it is kept sorted in place, and its indexes
     * line up with _currenciesDisplayName.
     */
    private List<CurrencyRate> _currencyRates = null;
    /**
     * Holds the last preference code that matched the resolved currency; resolveCurrency compares
     * against it to detect a changed preference.
     */
    private String _prefCurrencyCode = null;
    
    /**
     * Can hold DEFAULT_LOCALE after a fallback, so a later resolveCurrency sees the resolved
     * locale as changed and resolves again.
     */
    private Locale _lastLocale = null;
    private Currency _localJavaCurrency = null;
    /**
     * Stays null when no rate entry matches. getLocalCurrencyCode and isSymbolLeft then fall back
     * to the Java currency or to false.
     */
    private CurrencyRate _localCurrency = null;
    /**
     * Multiplies values in getValueInLocalCurrencyFormatted. It is -1 until the first resolution,
     * and 1 after a fallback to the default.
     */
    private float _localConversionRate = -1;
    
    /**
     * Parallel to the sorted _currencyRates; a slot stays null when Currency does not know that
     * rate's code.
     */
    private String[] _currenciesDisplayName = null;
    
    private OnCurrencyRatesDownloadedListener _listener = null;
    
    /**
     * Creates the single shared instance on first use; later calls return the same object.
     */
    public static CurrencyManager getInstance() {
        if (_instance == null) {
            _instance = new CurrencyManager();
        }
        return _instance;
    }
    
    /**
     * Currency.getInstance throws IllegalArgumentException for a locale whose country has no
     * supported currency; that is logged and turned into null.
     */
    public static Currency getJavaCurrency(Locale locale) {
        try {
            return Currency.getInstance(locale);
        }
        catch (IllegalArgumentException e) {
            if (DO_LOG) {
                LogUtil.e(DO_LOG, TAG, e.getMessage());
            }
            return null;
        }
    }
    
    /**
     * Codes that Currency does not recognise are logged and give null, so callers test for null
     * instead of catching.
     */
    public static Currency getJavaCurrency(String currencyCode) {
        try {
            return Currency.getInstance(currencyCode);
        }
        catch (IllegalArgumentException e) {
            if (DO_LOG) {
                LogUtil.e(DO_LOG, TAG, e.getMessage());
            }
            return null;
        }
    }
    
    private static String getCurrencySymbol(Currency currency, Locale locale) {
        final String symbol = currency.getSymbol(locale);
        return UNSUPPORTED_CHINESE_YUAN_SYMBOL.equals(symbol) ? SUPPORTED_CHINESE_YUAN_SYMBOL : symbol;
    }
    
    /**
     * Does not use the resolved state. The number layout comes from the format locale and the
     * symbol from the resolved locale. With an unknown code, the format locale's own currency is
     * used and digits and rounding are not applied. Example: value 2.5 with digits 0 prints 2
     * under the default HALF_EVEN, but 3 with RoundingMode.UP.
     */
    public static String formatPrice(float value, final String currencyCode, int digits, RoundingMode roundingMode) {
        final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(LocaleUtil.getInstance().getFormatLocale());
        final Currency currency = getJavaCurrency(currencyCode);
        if (currency != null) {
            currencyFormat.setCurrency(currency);
            
            DecimalFormat currencyDecimalFormat = (DecimalFormat)currencyFormat;
            // getDecimalFormatSymbols returns a copy, so the changed symbols only take effect once
            // they are set back on the format.
            DecimalFormatSymbols decimalFormatSymbols = currencyDecimalFormat.getDecimalFormatSymbols();
            decimalFormatSymbols.setCurrencySymbol(currency.getSymbol(LocaleUtil.getInstance().getResolvedLocale()));
            currencyDecimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            
            if (roundingMode != null) {
                currencyFormat.setRoundingMode(roundingMode);
            }
            
            currencyFormat.setMaximumFractionDigits(digits);
            currencyFormat.setMinimumFractionDigits(digits);
        }
        
        return currencyFormat.format(value);
    }
    
    /**
     * Re-resolves only on the first call, after a locale change or after a preference change. A
     * download started here completes later, and setCurrencyRates calls this method again when the
     * rates arrive.
     */
    public void resolveCurrency() {
        
        if (_currencyRates == null) {
            if (ContextUtil.isOnline()) {
                fetchCurrencyRates();
            }
        }
        
        // The empty default never equals a remembered code, so an unset preference keeps this
        // check open.
        final String currencyCode = PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.CURRENCY, "");
        final Locale currLocale = LocaleUtil.getInstance().getResolvedLocale();
        if (_localJavaCurrency == null || !currLocale.equals(_lastLocale) || !currencyCode.equals(_prefCurrencyCode)) {
            // Either first time or some changes in conditions
            
            _localJavaCurrency = null;
            
            if (!currLocale.equals(_lastLocale)) {
                _lastLocale = currLocale;
                // Display names depend on the locale, so the rate list and the name array are
                // rebuilt for it.
                sortCurrencyRates();
            }

            // Try to use user preference
            if (currencyCode != null && !currencyCode.isEmpty()) {
                _localJavaCurrency = getJavaCurrency(currencyCode);
            }
            if (_localJavaCurrency == null) {
                _localJavaCurrency = getJavaCurrency(_lastLocale);
            }
            if (_localJavaCurrency == null) {
                // Neither the user preference nor the locale gave a valid currency
                resolveAsDefault();
            }
            else {
                if (DO_LOG) {
                    LogUtil.w(DO_LOG, TAG, "RESOLVED JAVA CURRENCY="+_localJavaCurrency);
                }
            }
            
            // Without loaded rates, or with no entry for the code, this falls back to
            // resolveAsDefault. That replaces a currency found above with the currency of
            // DEFAULT_LOCALE and rate 1.
            resolveCurrencyRate();
            
            // The preference is only remembered once it matches the resolved java currency
            if (currencyCode != null && currencyCode.equals(_localJavaCurrency.getCurrencyCode())) {
                _prefCurrencyCode = currencyCode;
                if (DO_LOG) {
                    LogUtil.d(DO_LOG, TAG, "PREF CURRENCY="+_prefCurrencyCode);
                }
            }
            
        }
    }
    
    /**
     * Each call starts a new task. Its result reaches onPostExecute on the main thread.
     */
    private void fetchCurrencyRates() {
        new CurrenciesDownloaderTask().execute();
    }
    
    private void resolveAsDefault() {
        // Fallback: use default
        _lastLocale = DEFAULT_LOCALE;
        _localJavaCurrency = getJavaCurrency(_lastLocale);
        _localCurrency = null;
        // A rate of 1 makes getValueInLocalCurrencyFormatted leave values unconverted.
        _localConversionRate = 1;
        
        if (DO_LOG) {
            LogUtil.w(DO_LOG, TAG, "RESOLVED AS DEFAULT");
        }
    }
    
    /**
     * Picks the rate entry whose code matches the Java currency. Without rates, or without a
     * match, it falls back to the default.
     */
    private void resolveCurrencyRate() {
    
        if (_currencyRates != null) {
            
            final String code = _localJavaCurrency.getCurrencyCode();
            
            // Linear scan; the first entry with an equal code wins.
            for (CurrencyRate currencyRate : _currencyRates) {
                if (currencyRate.getCode().equals(code)) {
                    _localCurrency = currencyRate;
                    _localConversionRate = currencyRate.getRate();
                    
                    if (DO_LOG) {
                        LogUtil.w(DO_LOG, TAG, "RESOLVED CURRENCY="+_localCurrency.getCode()+" ("+_localConversionRate+")");
                    }            
                    return;
                }
            }
        }
        
        resolveAsDefault();
    }

    /**
     * List.equals compares contents, so an identical download changes nothing. The list is stored
     * without copying and sorted in place, so the listener in onPostExecute receives it already
     * sorted.
     */
    private void setCurrencyRates(final List<CurrencyRate> currencyRates) {
        
        if (!currencyRates.equals(_currencyRates)) {
            _currencyRates = currencyRates;

            sortCurrencyRates();
            
            resolveCurrency();
        }
    }
    
    /**
     * Sorting happens in place. The display-name array is rebuilt afterwards so that its indexes
     * still match the rates.
     */
    private void sortCurrencyRates() {
        if (_currencyRates != null) {
            
            final Locale resolvedLocale = LocaleUtil.getInstance().getResolvedLocale();
            
            // Codes unknown to Currency go after the known ones, in their feed order.
            Collections.sort(_currencyRates, new Comparator<CurrencyRate>() {
                // BY DISPLAY NAME
                @Override
                public int compare(CurrencyRate rate1, CurrencyRate rate2) {
                    
                    final Currency currency1 = getJavaCurrency(rate1.getCode());
                    final Currency currency2 = getJavaCurrency(rate2.getCode());
                    if (currency1 != null && currency2 != null) {
                        // String.compareTo orders by character code, not by locale collation. For
                        // example, "Euro" sorts before "dólar" because 'E' (69) is below 'd'
                        // (100).
                        return currency1.getDisplayName(resolvedLocale).compareTo(currency2.getDisplayName(resolvedLocale)); 
                    }
                    return Boolean.compare(currency1 == null, currency2 == null);
                }
            });

            updateCurrenciesDisplayName(resolvedLocale);
        }
    }
    
    /**
     * Example: a value of 100 with a conversion rate of 1.1 is formatted as 110. A download
     * started here does not affect this call, which uses the current rate.
     */
    public String getValueInLocalCurrencyFormatted(float value, int digits, RoundingMode roundingMode) {
        
        if (_currencyRates == null) {
            fetchCurrencyRates();
        }
        
        if (_localConversionRate != 1) {
            value *= _localConversionRate;
        }
        
        return formatNumberValue(value, digits, roundingMode);
    }
    
    public String getLocalCurrencySymbol() {
        // The symbol comes from _lastLocale, which is DEFAULT_LOCALE after a fallback.
        return _localJavaCurrency != null ? getCurrencySymbol(_localJavaCurrency, _lastLocale) : DEFAULT_CURRENCY_SYMBOL;
    }
    
    public String getLocalCurrencyCode() {
        // Needs resolveCurrency to have run, since _localJavaCurrency is read without a null check
        // when no rate entry matched.
        return _localCurrency != null ? _localCurrency.getCode() : _localJavaCurrency.getCurrencyCode();
    }

    public boolean isSymbolLeft() {
        // True only when a rate entry was resolved and its label position is 'l'.
        return (_localCurrency != null && _localCurrency.getLabelPosition() == 'l');
    }
    

    /**
     * Works like formatPrice, but with the resolved Java currency and the symbol from
     * getLocalCurrencySymbol.
     */
    private String formatNumberValue(float value, int digits, RoundingMode roundingMode) {
        final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(LocaleUtil.getInstance().getFormatLocale());
        currencyFormat.setCurrency(_localJavaCurrency);
        
        DecimalFormat currencyDecimalFormat = (DecimalFormat)currencyFormat;
        DecimalFormatSymbols decimalFormatSymbols = currencyDecimalFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol(getLocalCurrencySymbol());
        currencyDecimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        
        if (roundingMode != null) {
            currencyFormat.setRoundingMode(roundingMode);
        }
        
        currencyFormat.setMaximumFractionDigits(digits);
        currencyFormat.setMinimumFractionDigits(digits);

        return currencyFormat.format(value);
    }

    
    public String[] getCurrenciesDisplayName() {
        // Returns the field itself, which is null until rates have been sorted and may contain
        // null slots.
        return _currenciesDisplayName;
    }
    
    /**
     * Gives an index into the sorted list. It is -1 when no rates are loaded, or when no rate was
     * resolved and no entry has the default code.
     */
    public int getCurrentCurrencyIndex() {
        if (_currencyRates != null) {
            if (_localCurrency != null) {
                return _currencyRates.indexOf(_localCurrency);
            }

            // Could not get locale currency. Fall back to default
            final int n = _currencyRates.size();
            for (int i=0; i<n; i++) {
                final CurrencyRate currencyRate = _currencyRates.get(i);
                if (DEFAULT_CURRENCY_CODE.equals(currencyRate.getCode())) {
                    return i;
                }
            }
        }
        
        return -1;
    }

    public String getCurrencyCode(int index) {
        if (_currencyRates != null) {
            // The index must be within the list, or List.get throws IndexOutOfBoundsException.
            return _currencyRates.get(index).getCode();
        }
        
        return null;
    }

    public String getCurrentCurrencyCode() {
        return _localCurrency == null ? DEFAULT_CURRENCY_CODE : _localCurrency.getCode();
    }
    
    private String getCurrencyDisplayName(Currency currency, Locale locale) {
        // The result is the display name passed through StringUtil.capitalizeFirstLetter, followed
        // by the symbol in parentheses.
        return StringUtil.capitalizeFirstLetter(currency.getDisplayName(locale)) + " (" + getCurrencySymbol(currency, locale) + ")";
    }
    
    private void updateCurrenciesDisplayName(Locale locale) {
        
        if (_currencyRates != null) {
            
            final int numRates = _currencyRates.size();

            // A new array replaces the old one on each call, sized to match the current rate list.
            _currenciesDisplayName = new String[numRates];

            for (int i=0; i<numRates; i++) {

                final CurrencyRate currencyRate = _currencyRates.get(i);
                final Currency currencyJava = getJavaCurrency(currencyRate.getCode());
                if (currencyJava != null) {
                    _currenciesDisplayName[i] = getCurrencyDisplayName(currencyJava, locale);
                }
            }
        }
    }

    public List<Currency> getDefaultCurrencies() {
        // The list returned is the shared field, so callers see the same instance on every call.
        if (_defaultCurrencyList.isEmpty()) {
            
            final Locale resolvedLocale = LocaleUtil.getInstance().getResolvedLocale();
            
            final String[] currencyCodes = AppEnvironment.DEFAULT_CURRENCIES;
            for (String currencyCode : currencyCodes) {
                final Currency currency = getJavaCurrency(currencyCode);
                if (currency != null) {
                    _defaultCurrencyList.add(currency);
                }
            }
            
            Collections.sort(_defaultCurrencyList, new Comparator<Currency>() {
                // BY DISPLAY NAME
                @Override
                public int compare(Currency currency1, Currency currency2) {
                    return currency1.getDisplayName(resolvedLocale).compareTo(currency2.getDisplayName(resolvedLocale));
                }
            });
        }
        
        return _defaultCurrencyList;
    }
    
    public String[] getDefaultCurrencyDisplayNames() {
        final Locale resolvedLocale = LocaleUtil.getInstance().getResolvedLocale();
        
        // Calling getDefaultCurrencies first makes sure _defaultCurrencyList is filled before it
        // is read directly.
        final int numRates = getDefaultCurrencies().size();
        final String[] resultList = new String[numRates];
        for (int i=0; i<numRates; i++) {
            final Currency currency = _defaultCurrencyList.get(i);
            resultList[i] = getCurrencyDisplayName(currency, resolvedLocale);
        }
        
        return resultList;
    }
    
    public int getCurrencyIndex(String code) {
        if (_currencyRates != null) {
            final int count = _currencyRates.size();
            for (int i=0; i<count; i++) {
                // Gives the first matching index. A null code never equals a rate code, so it
                // yields -1.
                if (_currencyRates.get(i).getCode().equals(code)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public void setOnCurrencyRatesDownloadedListener(OnCurrencyRatesDownloadedListener listener) {
        // Only one listener is held; a new one replaces the previous one, and null clears it.
        _listener = listener;
    }
    
    
    /**
     * Runs the rate request off the main thread. Any exception becomes a null result, which
     * onPostExecute reports as an error.
     */
    private class CurrenciesDownloaderTask extends AsyncTask<Void, Void, List<CurrencyRate>> {

        @Override
        protected List<CurrencyRate> doInBackground(Void... arg) {
            final CurrencyRatesFetcher currenciesFetcher = new CurrencyRatesFetcher();
            List<CurrencyRate> result = null;
            try {
                result = currenciesFetcher.request();
                
                // Remove Iranian Rial
                for (int i=0; i<result.size(); i++) {
                    final CurrencyRate currencyRate = result.get(i);
                    if (currencyRate.getCode().equals("IRR")) {
                        result.remove(i);
                    }
                }
                
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(final List<CurrencyRate> result) {
            if (result != null) {
                // The rates are stored and the currency is re-resolved before the listener is
                // notified, so the listener sees the updated state.
                setCurrencyRates(result);
                if (_listener != null) {
                    _listener.onCurrencyRatesDownloaded(result);
                }
            }
            else {
                // Download error
                if (_listener != null) {
                    // No error details are passed on; the argument is always null.
                    _listener.onCurrencyRatesDownloadError(null);
                }
            }
        }

    }
    
}
