/*
 * Builds a train Transport from one service object. Unlike the flight parser, departure and
 * arrival dates come from the top-level startDate and endDate objects, while the places come from
 * the city field of the from and to objects inside trainService. The company image is downloaded
 * when available, and the background is always the bundled train drawable.
 */
package com.taldero.m.lib.wear.parser;

import android.content.Context;

import com.taldero.m.lib.R;
import com.taldero.m.lib.wear.model.IService;
import com.taldero.m.lib.wear.model.ITransport;
import com.taldero.m.lib.wear.model.Transport;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainServiceParser extends BaseServiceParser {

    /*
    **
    ** Constructors
    **
    ***************************************************************************************** */

    public TrainServiceParser(Context context) {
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
        transportObject.setType(ITransport.TRANSPORT_TRAIN);
        transportObject.setId(jsonObject.getInt("serviceId"));
        transportObject.setProvider(jsonObject.getString("provider"));

        // A locator given as JSON null, or as the text "null", reads as "null" here and leaves the
        // locator unset.
        if (!jsonObject.getString("locator").equals("null")) {
            transportObject.setLocator(jsonObject.getString("locator"));
        }

        JSONObject train = jsonObject.getJSONObject("trainService");

        JSONObject from = train.getJSONObject("from");
        JSONObject departureDate = jsonObject.getJSONObject("startDate");

        transportObject.setDepartureDate(departureDate.getString("dateFormatted"));
        transportObject.setDepartureTime(departureDate.getString("timeFormatted"));
        transportObject.setDepartureLocation(from.getString("city"));
        // The timestamp stored is the departure one, taken from startDate as the other parsers do.
        transportObject.setTimestamp(departureDate.getInt("timestamp"));

        JSONObject to = train.getJSONObject("to");
        JSONObject arrivalDate = jsonObject.getJSONObject("endDate");

        transportObject.setArrivalDate(arrivalDate.getString("dateFormatted"));
        transportObject.setArrivalTime(arrivalDate.getString("timeFormatted"));
        transportObject.setArrivalLocation(to.getString("city"));

        byte[] companyLogo = downloadImageRaw(jsonObject.getString("img"));

        // Only a successful download sets the company logo.
        if (companyLogo != null) {
            transportObject.setCompanyLogo(companyLogo);
        }

        transportObject.setBackgroundImage(imgResourceToByteArray(R.drawable.train_generic));

        return transportObject;
    }
}
