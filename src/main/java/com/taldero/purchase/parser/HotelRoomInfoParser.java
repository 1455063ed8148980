/*
 * Reads one hotel room's occupancy counts, board and room-type details into a HotelRoomInfo.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.HotelRoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelRoomInfoParser extends JsonObjectParser<HotelRoomInfo> {
    @Override
    public HotelRoomInfo parse(JSONObject json) throws JSONException {
        // adultos uses the two-argument getInt with no default, unlike ninios and bebes below.
        int adultos = getInt(json, "adultos");
        // A missing children or babies count is read as 0.
        int ninios = getInt(json, "ninios", 0);
        int bebes = getInt(json, "bebes", 0);
        String board = getString(json, "board_code");
        String boardName = getString(json, "board_name");
        // edad_ninios is kept as one raw string and passed on unparsed.
        String edad_ninios = getString(json, "edad_ninios");
        String room_type_name = getString(json, "room_type_name");

        return new HotelRoomInfo(adultos, ninios, bebes, board, boardName, edad_ninios, room_type_name);
    }
}
