/*
 * Builds a HotelServiceItem from a hotel JSON object, reading flat fields directly and delegating
 * three nested parts: coordinates to CoordinatesParser, the rooms array to HotelRoomInfoParser
 * through ModelArrayParser, and the cancellation object to CancellationParser. Coordinates and
 * rooms are parsed only when their key exists, and a JSONException while fetching the cancellation
 * is logged rather than thrown, so each of the three may end up null.
 */
package com.taldero.purchase.parser;

import com.taldero.hotel.model.Coordinates;
import com.taldero.hotel.parser.CoordinatesParser;
import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.Cancellation;
import com.taldero.purchase.model.HotelRoomInfo;
import com.taldero.purchase.model.HotelServiceItem;
import com.taldero.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelServiceItemParser extends JsonObjectParser<HotelServiceItem> {
    @Override
    public HotelServiceItem parse(JSONObject json) throws JSONException {
        String name = getString(json, "name");
        String board = getString(json, "board");
        String cityName = getString(json, "cityName");
        String id = getString(json, "id");
        String address = getString(json, "address");
        // Every int count in this method passes an explicit default of 0 to getInt.
        int numNights = getInt(json, "numNights", 0);
        Coordinates coordinates = json.has("coordinates") ? new CoordinatesParser().parse(getJSONObject(json, "coordinates")) : null;
        String countryName = getString(json, "countryName");
        boolean directPay = getBoolean(json, "directPay");
        String dp = getString(json, "dp");
        String faxNumber = getString(json, "faxNumber");
        boolean isAppartament = getBoolean(json, "isAppartment");
        int numRooms = getInt(json, "numRooms", 0);
        String phoneNumber = getString(json, "phoneNumber");
        int stars = getInt(json, "stars", 0);
        int type = getInt(json, "type", 0);
        ArrayList<HotelRoomInfo> rooms = json.has("rooms") ? new ModelArrayParser<HotelRoomInfo>(new HotelRoomInfoParser()).parse(getJSONArray(json, "rooms")) : null;
        JSONObject cancellationJson = null;
        // Only the fetch is inside the try; an exception thrown by CancellationParser itself still
        // propagates to the caller.
        try {
            cancellationJson = getJSONObject(json, "cancellation");
        } catch (JSONException e) {
            Log.e("HotelServiceItemParser: " + e.getMessage());
        }
        Cancellation cancellation = cancellationJson != null ? new CancellationParser().parse(cancellationJson) : null;

        // numNights comes before address in this call, the reverse of the order they were read in.
        return new HotelServiceItem(name, board, cityName, id, numNights, address, coordinates, countryName, directPay,
                dp, faxNumber, isAppartament, numRooms, phoneNumber, stars, type, rooms, cancellation);
    }
}
