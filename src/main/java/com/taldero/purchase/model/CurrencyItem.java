package com.taldero.purchase.model;

/**
 * An amount in one currency, given by its ISO code.
 */
public class CurrencyItem {
    /**
     * Fixed at construction. The amount is a float, so cents may not be exact.
     */
    private final String _code;
    private final float _amount;

    public CurrencyItem(final String code, final float amount) {
        _code = code;
        _amount = amount;
    }

    public String getCode() {
        return _code;
    }

    public float getAmount() {
        return _amount;
    }
}
