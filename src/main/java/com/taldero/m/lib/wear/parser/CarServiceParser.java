/*
 * Builds a Car from one car-rental service object, taking id, provider, locator and dates from the
 * top level and the model, pick-up and drop-off places from the nested carService object, then
 * attaches a downloaded background image when one can be fetched.
 */
package com.taldero.m.lib.wear.parser;

import android.content.Context;

import com.taldero.m.lib.wear.model.Car;
import com.taldero.m.lib.wear.model.IService;

import org.json.JSONException;
import org.json.JSONObject;

public class CarServiceParser extends BaseServiceParser {

    /*
    **
    ** Constructors
    **
    ***************************************************************************************** */

    public CarServiceParser(Context context) {
        super(context);
    }

    /*
    **
    ** Methods
    **
    ***************************************************************************************** */

    @Override
    public IService parse(JSONObject jsonObject) throws JSONException {
        // Each required key is read with a get method, so a missing carService, startDate or
        // endDate object throws JSONException, and ServicesParser.parse then fails for the whole
        // array.
        JSONObject car = jsonObject.getJSONObject("carService");
        JSONObject startDate = jsonObject.getJSONObject("startDate");
        JSONObject endDate = jsonObject.getJSONObject("endDate");

        Car carObject = new Car();
        carObject.setId(jsonObject.getInt("serviceId"));
        carObject.setTimestamp(startDate.getInt("timestamp"));
        carObject.setProvider(jsonObject.getString("provider"));
        carObject.setLocator(jsonObject.getString("locator"));
        carObject.setModelName(car.getString("name"));
        carObject.setStartDate(startDate.getString("dateFormatted"));
        carObject.setStartTime(startDate.getString("timeFormatted"));
        carObject.setPickUpLocation(car.getString("pickupLocation"));
        carObject.setEndDate(endDate.getString("dateFormatted"));
        carObject.setEndTime(endDate.getString("timeFormatted"));
        carObject.setDropOffLocation(car.getString("dropoffLocation"));

        byte[] backgroundImage = downloadImageRaw(jsonObject.getString("img"));

        // A failed download returns null, and the image is then left unset rather than set to
        // null.
        if (backgroundImage != null) {
            carObject.setBackgroundImage(backgroundImage);
        }

        return carObject;
    }
}
