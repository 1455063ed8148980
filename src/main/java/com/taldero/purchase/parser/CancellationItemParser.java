/*
 * Turns one cancellation-charge JSON object into a CancellationItem: the "from" object goes
 * through DateInfoParser, and two amounts plus their two currency codes are read directly.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.CancellationItem;
import com.taldero.purchase.model.DateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CancellationItemParser extends JsonObjectParser<CancellationItem> {
	@Override
	public CancellationItem parse(JSONObject json) throws JSONException {
		// DateInfoParser receives whatever getJSONObject returns for "from", and its DateInfo
		// becomes the point the charge applies from.
		DateInfo dateFrom = new DateInfoParser().parse(getJSONObject(json, "from"));
		// value pairs with value_currency_charge and value_client pairs with
		// value_currency_client.
		float cancellationValue = getFloat(json, "value");
		float cancellationValueClient = getFloat(json, "value_client");
		String cancellationValueCurrencyCharge = getString(json, "value_currency_charge");
		String cancellationValueCurrencyClient = getString(json, "value_currency_client");
		return new CancellationItem (
				dateFrom,
				cancellationValue,
				cancellationValueClient,
				cancellationValueCurrencyCharge,
				cancellationValueCurrencyClient
		);
	}
}
