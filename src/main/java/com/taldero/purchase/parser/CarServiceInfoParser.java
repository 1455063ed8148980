/*
 * Reads five string fields from a car-service JSON object, the name plus the pickup and dropoff
 * locations and addresses, and returns them as a CarServiceItem.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.CarServiceItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CarServiceInfoParser extends JsonObjectParser<CarServiceItem> {
    @Override
    public CarServiceItem parse(JSONObject json) throws JSONException {

        String name = getString(json, "name");
        String pickupLocation = getString(json, "pickupLocation");
        String dropoffLocation = getString(json, "dropoffLocation");
        String pickupAddress = getString(json, "pickupAddress");
        String dropoffAddress = getString(json, "dropoffAddress");

        // Argument order is name, pickupLocation, dropoffLocation, pickupAddress, dropoffAddress;
        // swapping two of these strings would still compile but would mix up pickup and dropoff.
        return new CarServiceItem(
                name,
                pickupLocation,
                dropoffLocation,
                pickupAddress,
                dropoffAddress
        );
    }
}
