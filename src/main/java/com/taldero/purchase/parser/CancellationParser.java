/*
 * Builds a Cancellation from a JSON object by running each element of its "items" array through
 * CancellationItemParser via ModelArrayParser and reading the "refundable" flag.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.Cancellation;
import com.taldero.purchase.model.CancellationItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CancellationParser extends JsonObjectParser<Cancellation> {
    @Override
    public Cancellation parse(JSONObject json) throws JSONException {
        // ModelArrayParser is given a fresh CancellationItemParser to apply to the elements of the
        // "items" array.
        ArrayList<CancellationItem> cancellations = new ModelArrayParser<CancellationItem>(new CancellationItemParser()).parse(getJSONArray(json, "items"));
        boolean refundable = getBoolean(json, "refundable");
        return new Cancellation(cancellations, refundable);
    }
}
