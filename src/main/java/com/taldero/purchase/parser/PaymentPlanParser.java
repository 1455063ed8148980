/*
 * Builds a PaymentPlan from two flags and an items array, running each item through
 * PaymentPlanItemParser via ModelArrayParser.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.PaymentPlan;
import com.taldero.purchase.model.PaymentPlanItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPlanParser extends JsonObjectParser<PaymentPlan> {
    @Override
    public PaymentPlan parse(JSONObject json) throws JSONException {
        Boolean pendingCharges = getBoolean(json, "pending_charges");
        JSONArray itemsArray = getJSONArray(json, "items");
        // A null items array gives a null list, not an empty one.
        ArrayList<PaymentPlanItem> items = itemsArray != null ?
                new ModelArrayParser<PaymentPlanItem>(new PaymentPlanItemParser()).parse(itemsArray) : null;
        Boolean multipleCurrencies = getBoolean(json, "multiple_currencies");

        // Both flags are read as Boolean and a null becomes false, so a null flag and an explicit
        // false look the same afterwards.
        return new PaymentPlan(
                pendingCharges == null ? false : pendingCharges,
                items,
                multipleCurrencies == null ? false : multipleCurrencies
        );
    }
}
