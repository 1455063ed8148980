package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.HotelRoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys are Spanish: adults, children, babies and the children's ages as a string.
 */
public class HotelRoomInfoParser extends JsonObjectParser<HotelRoomInfo> {
    @Override
    public HotelRoomInfo parse(JSONObject json) throws JSONException {
        int adultos = getInt(json, "adultos");
        // getInteger returns a wrapper; unboxing it into an int would throw if the value is null.
        int ninios = getInteger(json, "ninios");
        int bebes = getInteger(json, "bebes");
        String board = getString(json, "board_code");
        String boardName = getString(json, "board_name");
        String edad_ninios = getString(json, "edad_ninios");
        String room_type_name = getString(json, "room_type_name");

        return new HotelRoomInfo(adultos, ninios, bebes, board, boardName, edad_ninios, room_type_name);
    }
}
