/*
 * Reads one traveller's baggage allowance into a TravellerBaggage.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.TravellerBaggage;

import org.json.JSONException;
import org.json.JSONObject;

public class TravellerBaggageParser extends JsonObjectParser<TravellerBaggage> {
	@Override
	public TravellerBaggage parse( JSONObject jsonObject ) throws JSONException {
		Integer travellerId = getInteger( jsonObject, "travellerId" );
		Integer numBaggage = getInteger( jsonObject, "numBaggage" );
		String maxWeight = getString( jsonObject, "maxWeight" );
		String currency = getString( jsonObject, "currency" );
		String amount = getString( jsonObject, "amount" );
		// Whatever getInteger returns, null included, is passed to the model unchanged, and
		// maxWeight and amount stay strings with no numeric conversion.
		return new TravellerBaggage( travellerId, numBaggage, maxWeight, currency, amount );
	}
}
