/*
 * Pairs two CurrencyItem values for one amount, one in the charge currency and one in the client
 * currency.
 */
package com.taldero.purchase.model;

public class PriceItem {
    public static String CLIENT_CURRENCY = "client_currency";
    public static String CHARGE_CURRENCY = "charge_currency";
    private final CurrencyItem chargeCurrency;
    private final CurrencyItem clientCurrency;

    /**
     * The constructor takes the charge currency first, the reverse of the getter order, so callers
     * must follow this signature.
     */
    public PriceItem(final CurrencyItem chargeCurrency, final CurrencyItem clientCurrency) {
        this.chargeCurrency = chargeCurrency;
        this.clientCurrency = clientCurrency;
    }

    public CurrencyItem getClientCurrency() {
        return clientCurrency;
    }

    public CurrencyItem getChargeCurrency() {
        return chargeCurrency;
    }

}
