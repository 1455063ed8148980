/*
 * Groups six PriceItem totals: services, fee, payment fee, discount, total before discounts and
 * final total, each holding charge-currency and client-currency values. Nothing is computed here,
 * so the class does not check that the totals agree with one another.
 */
package com.taldero.purchase.model;

public class Price {
    public static final String TOTAL_SERVICES_AMOUNT = "total_services_amount";
    public static final String TOTAL_FEE = "total_fee";
    public static final String TOTAL_PAYMENT_FEE = "total_payment_fee";
    public static final String DISCOUNTS = "discounts";
    /**
     * The constant is named NO_DISCOUNTS, but its value is the longer key
     * "total_amount_without_discounts"; match against the value, not the name.
     */
    public static final String TOTAL_AMOUNT_NO_DISCOUNTS = "total_amount_without_discounts";
    public static final String TOTAL_AMOUNT = "total_amount";

    private final PriceItem totalServicesAmount;
    private final PriceItem totalFee;
    private final PriceItem totalPaymentFee;
    private final PriceItem discount;
    private final PriceItem totalAmountWithoutDiscounts;
    private final PriceItem totalAmount;

    public PriceItem getTotalServicesAmount() {
        return totalServicesAmount;
    }

    public PriceItem getTotalFee() {
        return totalFee;
    }

    public PriceItem getTotalPaymentFee() {
        return totalPaymentFee;
    }

    public PriceItem getDiscount() {
        return discount;
    }

    public PriceItem getTotalAmountWithoutDiscounts() {
        return totalAmountWithoutDiscounts;
    }

    public PriceItem getTotalAmount() {
        return totalAmount;
    }

    /**
     * Six parameters of the same PriceItem type, so the order must follow the field order; a swap
     * compiles silently.
     */
    public Price(final PriceItem totalServicesAmount, final PriceItem totalFee, final PriceItem totalPaymentFee, final PriceItem discount, final PriceItem totalAmountWithoutDiscounts, final PriceItem totalAmount) {
        this.totalServicesAmount = totalServicesAmount;
        this.totalFee = totalFee;
        this.totalPaymentFee = totalPaymentFee;
        this.discount = discount;
        this.totalAmountWithoutDiscounts = totalAmountWithoutDiscounts;
        this.totalAmount = totalAmount;
    }
}
