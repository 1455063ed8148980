/*
 * Reads a currency "code" and an "amount" into a CurrencyItem.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.CurrencyItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyItemParser extends JsonObjectParser<CurrencyItem> {
	@Override
    public CurrencyItem parse(JSONObject json) throws JSONException {
		String currency = getString(json, "code");
		// amount is kept as a boxed Float so a null can be turned into 0 rather than passed on.
		Float amount = getFloat(json, "amount");
		
		return new CurrencyItem(
	    		currency,
	    		amount == null ? 0 : amount
		);
	}
}
