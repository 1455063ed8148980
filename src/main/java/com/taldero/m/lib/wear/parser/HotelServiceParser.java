/*
 * Builds a Hotel from one hotel service object, mostly from the nested hotelService object, with
 * check-in date, timestamp, provider and locator from the top level, and downloads a background
 * image from a rewritten photo path.
 */
package com.taldero.m.lib.wear.parser;

import android.content.Context;

import com.taldero.m.lib.wear.model.Hotel;
import com.taldero.m.lib.wear.model.IService;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelServiceParser extends BaseServiceParser {

    /*
    **
    ** Constructors
    **
    ***************************************************************************************** */

    public HotelServiceParser(Context context) {
        super(context);
    }

    /*
    **
    ** Methods
    **
    ***************************************************************************************** */

    @Override
    public IService parse(JSONObject jsonObject) throws JSONException {
        JSONObject hotel = jsonObject.getJSONObject("hotelService");

        Hotel hotelObject = new Hotel();
        hotelObject.setId(jsonObject.getInt("serviceId"));
        hotelObject.setName(hotel.getString("name"));
        // The three parts are joined with comma and space, so "Street 1", "City" and "Country"
        // become "Street 1, City, Country"; no part is checked for being empty.
        hotelObject.setAddress(
                hotel.getString("address") + ", " + hotel.getString("cityName") + ", " +
                        hotel.getString("countryName")
        );
        hotelObject.setStars(hotel.getInt("stars"));

        JSONObject checkInDate = jsonObject.getJSONObject("startDate");

        hotelObject.setCheckInDate(checkInDate.getString("dateFormatted"));
        hotelObject.setTimestamp(checkInDate.getInt("timestamp"));
        hotelObject.setNumNights(hotel.getInt("numNights"));

        hotelObject.setProvider(jsonObject.getString("provider"));
        hotelObject.setLocator(jsonObject.getString("locator"));

        JSONObject coordinates = hotel.getJSONObject("coordinates");
        hotelObject.setCoordinates(
                coordinates.getDouble("latitude"),
                coordinates.getDouble("longitude")
        );

        hotelObject.setPhoneNumber(hotel.getString("phoneNumber"));

        // The path is rewritten before download, so "/hotelfotos/5/a.jpg" is fetched as
        // "/hotelfotos/8/a.jpg"; replace swaps every occurrence and leaves a path without that
        // segment unchanged.
        byte[] backgroundImage = downloadImageRaw(
                jsonObject.getString("img").replace("hotelfotos/5/", "hotelfotos/8/")
        );

        // On a failed download the background image stays unset.
        if (backgroundImage != null) {
            hotelObject.setBackgroundImage(backgroundImage);
        }

        return hotelObject;
    }
}
