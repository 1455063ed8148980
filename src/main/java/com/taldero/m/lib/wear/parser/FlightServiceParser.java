/*
 * Builds a flight Transport from one service object, with identity and provider from the top level
 * and departure and arrival from the first segment of flightService. The airline image is
 * downloaded when possible, while the background is always the bundled airport drawable.
 */
package com.taldero.m.lib.wear.parser;

import android.content.Context;

import com.taldero.m.lib.R;
import com.taldero.m.lib.wear.model.IService;
import com.taldero.m.lib.wear.model.ITransport;
import com.taldero.m.lib.wear.model.Transport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightServiceParser extends BaseServiceParser {

    /*
    **
    ** Constructors
    **
    ***************************************************************************************** */

    public FlightServiceParser(Context context) {
        super(context);
    }

    /*
    **
    ** Methods
    **
    ***************************************************************************************** */

    @Override
    public IService parse(JSONObject jsonObject) throws JSONException {
        Transport transportObject = new Transport();
        transportObject.setType(ITransport.TRANSPORT_FLIGHT);
        transportObject.setId(jsonObject.getInt("serviceId"));
        transportObject.setProvider(jsonObject.getString("provider"));

        // getString gives the text "null" both for a JSON null and for that literal string, so in
        // either case the locator is left unset.
        if (!jsonObject.getString("locator").equals("null")) {
            transportObject.setLocator(jsonObject.getString("locator"));
        }

        JSONObject flight = jsonObject.getJSONObject("flightService");
        JSONArray segments = flight.getJSONArray("segments");

        // Only the first segment is read, so for a trip with connections both departure and
        // arrival come from that one segment; an empty segments array makes get(0) throw
        // JSONException.
        JSONObject segment = (JSONObject) segments.get(0);
        JSONObject from = segment.getJSONObject("from");
        JSONObject departureDate = from.getJSONObject("date");

        transportObject.setDepartureDate(departureDate.getString("dateFormatted"));
        transportObject.setDepartureTime(departureDate.getString("timeFormatted"));
        // Locations are the codes from the iata fields, not the city names the train parser uses.
        transportObject.setDepartureLocation(from.getString("iata"));
        transportObject.setTimestamp(departureDate.getInt("timestamp"));

        JSONObject to = segment.getJSONObject("to");
        JSONObject arrivalDate = to.getJSONObject("date");

        transportObject.setArrivalDate(arrivalDate.getString("dateFormatted"));
        transportObject.setArrivalTime(arrivalDate.getString("timeFormatted"));
        transportObject.setArrivalLocation(to.getString("iata"));

        byte[] companyLogo = downloadImageRaw(jsonObject.getString("img"));

        if (companyLogo != null) {
            transportObject.setCompanyLogo(companyLogo);
        }

        transportObject.setBackgroundImage(
                imgResourceToByteArray(R.drawable.airport_generic)
        );

        return transportObject;
    }
}
