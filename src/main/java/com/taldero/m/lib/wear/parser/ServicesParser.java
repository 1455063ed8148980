/*
 * Parses a JSON array of service entries into a list of IService objects, one per entry and in the
 * same order. Each entry holds a one-letter type code and a data object, and parseObject picks one
 * of five per-type parsers by that code and hands it the data object. The five parsers are created
 * once in the constructor with the same Context and reused on every call.
 */
package com.taldero.m.lib.wear.parser;

import android.content.Context;

import com.taldero.json.parser.JsonArrayParser;
import com.taldero.m.lib.wear.model.IService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesParser extends JsonArrayParser<List<IService>> {

    /*
    **
    ** Attributes
    **
    ***************************************************************************************** */

    private HotelServiceParser hotelServiceParser;
    private TravelServiceParser travelServiceParser;
    private CarServiceParser carServiceParser;
    private FlightServiceParser flightServiceParser;
    private TrainServiceParser trainServiceParser;

    /*
    **
    ** Constructors
    **
    ***************************************************************************************** */

    public ServicesParser(Context context) {
        super();

        initServicesParsers(context);
    }

    /*
    **
    ** Methods
    **
    ***************************************************************************************** */

    @Override
    public List<IService> parse(JSONArray jsonArray) throws JSONException {
        List<IService> services = new ArrayList<>();
        JSONObject serviceRaw;

        int totalServices = jsonArray.length();

        for (int i = 0; i < totalServices; i++) {
            // Each element is cast to JSONObject, so an element that is not an object fails with
            // ClassCastException, and any exception ends the whole parse with no partial list
            // returned.
            serviceRaw = (JSONObject) jsonArray.get(i);
            services.add(parseObject(serviceRaw));
        }

        return services;
    }

    public IService parseObject(JSONObject jsonObject) throws JSONException {
        // data is read before the type is checked, so an entry without it throws even when its
        // type code is unknown.
        JSONObject data = jsonObject.getJSONObject("data");
        IService result;

        switch (jsonObject.getString("type")) {
            case "H":
                result = hotelServiceParser.parse(data);
                break;
            case "D":
                result = travelServiceParser.parse(data);
                break;
            case "C":
                result = carServiceParser.parse(data);
                break;
            case "V":
                result = flightServiceParser.parse(data);
                break;
            case "T":
                result = trainServiceParser.parse(data);
                break;
            default:
                // An unknown type code gives null, and parse adds that null to the list, so
                // readers of the list must allow null entries.
                result = null;
                break;
        }

        return result;
    }

    private void initServicesParsers(Context context) {
        hotelServiceParser = new HotelServiceParser(context);
        travelServiceParser = new TravelServiceParser(context);
        carServiceParser = new CarServiceParser(context);
        flightServiceParser = new FlightServiceParser(context);
        trainServiceParser = new TrainServiceParser(context);
    }
}
