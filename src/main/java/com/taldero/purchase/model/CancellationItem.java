/*
 * One cancellation charge that applies from a given date. The amount is held twice, as value in
 * the charge currency and valueClient in the client currency, and each amount has its own currency
 * string.
 */
package com.taldero.purchase.model;

public class CancellationItem {
    public static final String FROM = "from";
    public static final String VALUE = "value";
    public static final String VALUE_CURRENCY_CHARGE = "value_currency_charge";
    public static final String VALUE_CURRENCY_CLIENT = "value_currency_client";
    public static final String VALUE_CLIENT = "value_client";

    private final DateInfo _from;
    private final float _value;
    private final float _valueClient;
    private final String _valueCurrencyCharge;
    private final String _valueCurrencyClient;

    /**
     * Both amounts come first, then the charge currency, then the client currency. When calling,
     * keep each amount paired with its matching currency.
     */
    public CancellationItem(DateInfo from, float value, float valueClient, String valueCurrencyCharge, String valueCurrencyClient) {
        _from = from;
        _value = value;
        _valueClient = valueClient;
        _valueCurrencyCharge = valueCurrencyCharge;
        _valueCurrencyClient = valueCurrencyClient;
    }

    public DateInfo getFrom() {
        return _from;
    }

    public float getValue() {
        return _value;
    }

    public float getValueClient() {
        return _valueClient;
    }

    public String getValueCurrencyCharge() {
        return _valueCurrencyCharge;
    }

    public String getValueCurrencyClient() {
        return _valueCurrencyClient;
    }
}
