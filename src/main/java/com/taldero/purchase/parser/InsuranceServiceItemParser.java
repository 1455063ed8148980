/*
 * Maps an insurance service object's "name", "telephone" and "email" strings onto an
 * InsuranceServiceItem in that order, with no nested objects or defaults.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.InsuranceServiceItem;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceServiceItemParser extends JsonObjectParser<InsuranceServiceItem> {
	@Override
	public InsuranceServiceItem parse(JSONObject json) throws JSONException {
		String name = getString(json, "name");
		String telephone = getString(json, "telephone");
		String email = getString(json, "email");
		return new InsuranceServiceItem(name, telephone, email);
	}
}
