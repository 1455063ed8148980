/*
 * Builds a PriceItem from two nested currency objects, each parsed into a CurrencyItem by one
 * shared CurrencyItemParser.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.CurrencyItem;
import com.taldero.purchase.model.PriceItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceItemParser extends JsonObjectParser<PriceItem> {
	@Override
    public PriceItem parse(JSONObject json) throws JSONException {
		CurrencyItemParser currencyItemParser = new CurrencyItemParser();
	    // org.json's getJSONObject is used, so a missing or non-object CHARGE_CURRENCY or
	    // CLIENT_CURRENCY throws JSONException instead of giving null.
	    CurrencyItem chargeCurrency = currencyItemParser.parse(json.getJSONObject(PriceItem.CHARGE_CURRENCY));
	    CurrencyItem clientCurrency = currencyItemParser.parse(json.getJSONObject(PriceItem.CLIENT_CURRENCY));
	    
	    return new PriceItem(
	    		chargeCurrency,
	    		clientCurrency
	    );
	    
	}
}
