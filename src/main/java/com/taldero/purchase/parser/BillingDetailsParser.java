/*
 * Builds a BillingDetails from a JSON object, taking every key from constants on BillingDetails
 * itself so the parser and the model share one set of field names.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.BillingDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingDetailsParser extends JsonObjectParser<BillingDetails> {
    @Override
    public BillingDetails parse(JSONObject json) throws JSONException {
        String companyName = getString(json, BillingDetails.COMPANY_NAME);
        String cif = getString(json, BillingDetails.CIF);
        // type is read as a nullable Integer so that a null result can be replaced by -1 below,
        // while countryId uses getInt and gets no such substitution.
        Integer type = getInteger(json, BillingDetails.TYPE);
        String address = getString(json, BillingDetails.ADDRESS);
        String postal = getString(json, BillingDetails.POSTAL_CODE);
        String city = getString(json, BillingDetails.CITY);
        String region = getString(json, BillingDetails.REGION);
        int countryId = getInt(json, BillingDetails.COUNTRY_ID);

        return new BillingDetails(
                companyName,
                cif,
                type == null ? -1 : type,
                address,
                postal,
                city,
                region,
                countryId
        );
    }
}
