/*
 * Builds a PackageRoom from a room name and an optional occupancy object parsed by
 * ItemOccupancyParser.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.ItemOccupancy;
import com.taldero.purchase.model.PackageRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageRoomParser extends JsonObjectParser<PackageRoom> {
    @Override
    public PackageRoom parse(JSONObject json) throws JSONException {
        String name = getString(json, "name");

        ItemOccupancy occupancy = null;

        // The try covers both fetching "occupancy" and parsing it, so a JSONException from either
        // step leaves occupancy null while the name is still returned.
        try {
            occupancy = new ItemOccupancyParser().parse(getJSONObject(json, "occupancy"));
        } catch (JSONException e) {
            // occupancy is optional; leave it null when it can't be read
        }

        return new PackageRoom(
                name,
                occupancy
        );
    }
}
