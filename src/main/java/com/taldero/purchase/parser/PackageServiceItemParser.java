/*
 * Assembles a PackageServiceItem from a package JSON object: the name, the departure city taken
 * from the nested "from" object, flight and room arrays parsed through ModelArrayParser with
 * PackageFlightParser and PackageRoomParser, board and category names, and the night count.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.PackageFlight;
import com.taldero.purchase.model.PackageRoom;
import com.taldero.purchase.model.PackageServiceItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageServiceItemParser extends JsonObjectParser<PackageServiceItem> {
    @Override
    public PackageServiceItem parse(JSONObject json) throws JSONException {

        String name = getString(json, "name");
        // The "from" object itself is not kept; only its "city" string is read from it.
        String fromCity = getString(getJSONObject(json, "from"), "city");
        JSONArray flightsJson = getJSONArray(json, "flights");
        // When getJSONArray returns null, flights (and likewise rooms) is null rather than an
        // empty list.
        ArrayList<PackageFlight> flights = flightsJson != null ?
                new ModelArrayParser<PackageFlight>(new PackageFlightParser()).parse(flightsJson) :
                null;
        String boardName = getString(json, "board_name");
        String categoryName = getString(json, "category_name");
        // nights is boxed so a null can fall back to 0 in the constructor call.
        Integer nights = getInteger(json, "num_nights");
        JSONArray roomsJson = getJSONArray(json, "rooms");
        ArrayList<PackageRoom> rooms = roomsJson != null ?
                new ModelArrayParser<PackageRoom>(new PackageRoomParser()).parse(roomsJson) :
                null;

        return new PackageServiceItem(
                name,
                fromCity,
                flights,
                boardName,
                categoryName,
                nights == null ? 0 : nights,
                rooms
        );
    }
}
