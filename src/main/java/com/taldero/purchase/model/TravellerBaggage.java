/*
 * Holds one traveller's baggage allowance: the number of bags, their weight limit, and the price
 * with its currency. All values are fixed at construction and read through getters.
 */
package com.taldero.purchase.model;

public class TravellerBaggage {
    public static final String TRAVELLER_ID = "travellerId";
    public static final String NUM_BAGGAGE = "numBaggage";
    public static final String MAX_WEIGHT = "maxWeight";
    public static final String CURRENCY = "currency";
    public static final String AMOUNT = "amount";

    /**
     * The traveller reference is an int, like Traveller.getId, but this class keeps no link
     * between them; the value is only stored.
     */
    private final int _travellerId;
    private final int _numBaggage;
    private final String _maxWeight;
    private final String _currency;
    /**
     * Amount and maxWeight are text, so any sum or comparison needs parsing first; the currency is
     * held apart from the amount.
     */
    private final String _amount;

    public TravellerBaggage(final int travellerId,
                            final int numBaggage,
                            final String maxWeight,
                            final String currency,
                            final String amount) {
        _travellerId = travellerId;
        _numBaggage = numBaggage;
        _maxWeight = maxWeight;
        _currency = currency;
        _amount = amount;
    }

    public int getTravellerId() {
        return _travellerId;
    }

    public int getNumBaggage() {
        return _numBaggage;
    }

    public String getMaxWeight() {
        return _maxWeight;
    }

    public String getCurrency() {
        return _currency;
    }

    public String getAmount() {
        return _amount;
    }
}
