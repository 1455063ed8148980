/*
 * Assembles a FlightServiceItem for one journey by combining parsers: FlightJourneyLocationParser
 * for the endpoints, FlightJourneyCompanyParser for the carrier, and ModelArrayParser over
 * FlightSegmentInfoParser and TravellerBaggageParser for the segment and baggage arrays. The
 * endpoints are parsed unconditionally, while company, segments and baggage become null whenever
 * the helper returns null for their key.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.FlightJourneyCompany;
import com.taldero.purchase.model.FlightJourneyLocation;
import com.taldero.purchase.model.FlightSegmentInfo;
import com.taldero.purchase.model.FlightServiceItem;
import com.taldero.purchase.model.TravellerBaggage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightServiceItemParser extends JsonObjectParser<FlightServiceItem> {
    @Override
    public FlightServiceItem parse(JSONObject json) throws JSONException {
        int journeyId = getInt(json, "journeyId");
        FlightJourneyLocation from = new FlightJourneyLocationParser().parse(getJSONObject(json, "from"));
        FlightJourneyLocation to = new FlightJourneyLocationParser().parse(getJSONObject(json, "to"));

        // company is fetched first and tested, so FlightJourneyCompanyParser is never handed a
        // null object by this method.
        JSONObject companyJson = getJSONObject(json, "company");
        FlightJourneyCompany company = companyJson != null ?
                new FlightJourneyCompanyParser().parse(companyJson) :
                null;

        // A null segments or baggage array yields a null list, not an empty one, so callers must
        // test for null.
        JSONArray segmentsArray = getJSONArray(json, "segments");
        ArrayList<FlightSegmentInfo> segments = segmentsArray != null ?
                new ModelArrayParser<FlightSegmentInfo>(new FlightSegmentInfoParser()).parse(segmentsArray) :
                null;
        JSONArray travellerBaggageArray = getJSONArray(json, "baggage");
        ArrayList<TravellerBaggage> travellerBaggage = travellerBaggageArray != null ?
                new ModelArrayParser<TravellerBaggage>(new TravellerBaggageParser()).parse(travellerBaggageArray) :
                null;

        return new FlightServiceItem(journeyId, from, to, company, segments, travellerBaggage);
    }
}
