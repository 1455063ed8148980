/*
 * Builds a Travel from one package service object, with name and nights from packageService and
 * start date, time and timestamp from startDate, then takes a background image either from the
 * bundled travel drawable or by download.
 */
package com.taldero.m.lib.wear.parser;

import android.content.Context;

import com.taldero.m.lib.R;
import com.taldero.m.lib.wear.model.IService;
import com.taldero.m.lib.wear.model.Travel;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelServiceParser extends BaseServiceParser {

    /*
    **
    ** Constructors
    **
    ***************************************************************************************** */

    public TravelServiceParser(Context context) {
        super(context);
    }

    /*
    **
    ** Methods
    **
    ***************************************************************************************** */

    @Override
    public IService parse(JSONObject jsonObject) throws JSONException {
        JSONObject packageObject = jsonObject.getJSONObject("packageService");
        JSONObject startDate = jsonObject.getJSONObject("startDate");

        Travel travel = new Travel();
        travel.setId(jsonObject.getInt("serviceId"));
        travel.setProvider(jsonObject.getString("provider"));
        travel.setLocator(jsonObject.getString("locator"));
        travel.setTimestamp(startDate.getInt("timestamp"));
        travel.setTravelName(packageObject.getString("name"));
        travel.setStartDate(startDate.getString("dateFormatted"));
        travel.setStartTime(startDate.getString("timeFormatted"));
        travel.setNumNights(packageObject.getInt("num_nights"));

        byte[] backgroundImage;

        // An img of JSON null reads as the text "null", and in that case the bundled
        // travel_generic image is used instead of a download.
        if (jsonObject.getString("img").equals("null")) {
            backgroundImage = imgResourceToByteArray(R.drawable.travel_generic);
        } else {
            backgroundImage = downloadImageRaw(jsonObject.getString("img"));
        }

        // Unlike the downloads in the other parsers, this result is set without a null check, so a
        // failed download passes null to setBackgroundImage.
        travel.setBackgroundImage(backgroundImage);

        return travel;
    }
}
