/*
 * Parses one flight segment: five descriptive strings, then the "from" and "to" endpoints through
 * FlightSegmentLocationParser, which in turn parses each endpoint's date, then "baggageInfo".
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.FlightSegmentInfo;
import com.taldero.purchase.model.FlightSegmentLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightSegmentInfoParser extends JsonObjectParser<FlightSegmentInfo> {
    @Override
    public FlightSegmentInfo parse(JSONObject json) throws JSONException {

        String id = getString(json, "id");
        String operatingCompany = getString(json, "operatingCompany");
        // The JSON key "class" is stored in clazz because class is a Java keyword.
        String clazz = getString(json, "class");
        String transportType = getString(json, "transportType");
        String model = getString(json, "model");
        FlightSegmentLocation from = new FlightSegmentLocationParser().parse(getJSONObject(json, "from"));
        FlightSegmentLocation to = new FlightSegmentLocationParser().parse(getJSONObject(json, "to"));
        String baggageInfo = getString(json, "baggageInfo");

        // Argument order follows the read order, with from and to placed between model and
        // baggageInfo.
        return new FlightSegmentInfo(id, operatingCompany, clazz, transportType, model, from, to, baggageInfo);
    }
}
