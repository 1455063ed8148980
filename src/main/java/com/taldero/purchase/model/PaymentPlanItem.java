/*
 * Immutable record of one entry in a PaymentPlan. It holds a date both as preformatted text and as
 * DateInfo, two float amounts, currency and currency-symbol strings, label ids kept alongside the
 * text for the client concept and charge status, and an external-charge flag. Unlike most sibling
 * model classes, its fields carry no underscore prefix, but the key-name constants follow the same
 * pattern.
 */
package com.taldero.purchase.model;

public class PaymentPlanItem {
    public static String AMOUNT = "amount";
    public static String CHARGE_STATUS = "charge_status";
    public static String CHARGE_STATUS_LABEL_ID = "chargeStatusLabelId";
    public static String FORMATTED_DATE = "formatted_date";
    public static String CLIENT_CONCEPT = "client_concept";
    public static String CURRENCY = "currency";
    public static String CLIENT_CONCEPT_LABEL_ID = "clientConceptLabelId";
    public static String EXTERNAL_CHARGE = "external_charge";
    public static String CURRENCY_SYMBOL = "currency_symbol";
    public static String CURRENCY_AMOUNT = "currency_amount";
    public static String DATE = "date";
    private final String formattedDate;
    /**
     * A float keeps about seven significant digits, and a value such as 0.1 is held as the nearest
     * binary fraction rather than exactly.
     */
    private final float amount;
    private final String currency;
    private final String currencySymbol;
    private final float currencyAmount;
    /**
     * Numeric label ids are kept next to the clientConcept and chargeStatus strings; neither is
     * derived from the other here.
     */
    private final int clientConceptLabelId;
    private final int chargeStatusLabelId;
    private final boolean externalCharge;
    private final String chargeStatus;
    private final String clientConcept;
    private final DateInfo date;

    /**
     * Eleven parameters with repeated types (two floats, two ints and five Strings), so their
     * order must match exactly. A swap compiles and mislabels the values.
     */
    public PaymentPlanItem(final String formattedDate, final float amount, final String currency, final String currencySymbol, final float currencyAmount, final int clientConceptLabelId, final int chargeStatusLabelId, final boolean externalCharge, final String chargeStatus, final String clientConcept, final DateInfo date) {
        this.formattedDate = formattedDate;
        this.amount = amount;
        this.currency = currency;
        this.currencySymbol = currencySymbol;
        this.currencyAmount = currencyAmount;
        this.clientConceptLabelId = clientConceptLabelId;
        this.chargeStatusLabelId = chargeStatusLabelId;
        this.externalCharge = externalCharge;
        this.chargeStatus = chargeStatus;
        this.clientConcept = clientConcept;
        this.date = date;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public float getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public float getCurrencyAmount() {
        return currencyAmount;
    }

    public int getClientConceptLabelId() {
        return clientConceptLabelId;
    }

    public int getChargeStatusLabelId() {
        return chargeStatusLabelId;
    }

    public boolean isExternalCharge() {
        return externalCharge;
    }

    public String getChargeStatus() {
        return chargeStatus;
    }

    public String getClientConcept() {
        return clientConcept;
    }

    public DateInfo getDate() {
        return date;
    }

}
