/*
 * Builds a CurrencyRate from one JSON currency object by reading the code, name, rate and position
 * keys declared on CurrencyRate.
 */
package com.taldero.currencies;

import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyRateParser extends JsonObjectParser<CurrencyRate> {
	
	@Override
	public CurrencyRate parse(JSONObject json) {
		CurrencyRate cr = new CurrencyRate();
		
		try {
			//CODE
			cr.setCode(getString(json, CurrencyRate.CODE));
			//NAME
			cr.setName(getString(json, CurrencyRate.NAME));
			//RATE
			cr.setRate(getFloat(json, CurrencyRate.RATE).floatValue());
			//POSITION
			cr.setLabelPosition(getCharacter(json, CurrencyRate.POSITION));
			
		} catch (JSONException e) {
			// A JSONException stops reading at the failing key, but the object is still returned
			// with the fields set before it.
			e.printStackTrace();
		}
		
		return cr;
	}

}
