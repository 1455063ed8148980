/*
 * Builds a Price from six named totals, each a nested object converted to a PriceItem and, through
 * it, to charge and client CurrencyItems.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.Price;
import com.taldero.purchase.model.PriceItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceParser extends JsonObjectParser<Price> {
    @Override
    public Price parse(JSONObject json) throws JSONException {

        // One PriceItemParser instance is reused for all six keys, in the order services amount,
        // fee, payment fee, discounts, total without discounts, total.
        PriceItemParser priceItemParser = new PriceItemParser();
        // Each key is fetched with org.json's getJSONObject, so a single missing total aborts the
        // whole parse with JSONException.
        PriceItem totalServicesAmount = priceItemParser.parse(json.getJSONObject("total_services_amount"));
        PriceItem totalFee = priceItemParser.parse(json.getJSONObject("total_fee"));
        PriceItem totalPaymentFee = priceItemParser.parse(json.getJSONObject("total_payment_fee"));
        PriceItem discounts = priceItemParser.parse(json.getJSONObject("discounts"));
        PriceItem totalAmountWithoutDiscounts = priceItemParser.parse(json.getJSONObject("total_amount_without_discounts"));
        PriceItem totalAmount = priceItemParser.parse(json.getJSONObject("total_amount"));

        return new Price(
                totalServicesAmount,
                totalFee,
                totalPaymentFee,
                discounts,
                totalAmountWithoutDiscounts,
                totalAmount
        );

    }
}
