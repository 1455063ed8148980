/*
 * Builds an Observation from a note object: five integer ids read as nullable Integers, four
 * strings, and every null id replaced by -1 before construction.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.Observation;

import org.json.JSONException;
import org.json.JSONObject;

public class ObservationParser extends JsonObjectParser<Observation> {
    @Override
    public Observation parse(JSONObject json) throws JSONException {

        Integer typeId = getInteger(json, "type_id");
        Integer productoreservaId = getInteger(json, "purchased_service_id");
        Integer reservaId = getInteger(json, "reservation_id");
        Integer sourceGestorId = getInteger(json, "source_gestor_id");

        String type = getString(json, "type_description");
        String description = getString(json, "description");
        String source = getString(json, "source");
        // The "modified" value becomes the date field and is kept as a string without parsing.
        String date = getString(json, "modified");

        // "important" is read as an Integer too, so it gets the same -1 fallback as the ids rather
        // than a boolean.
        Integer importantId = getInteger(json, "important");

        return new Observation(
                typeId == null ? -1 : typeId,
                productoreservaId == null ? -1 : productoreservaId,
                reservaId == null ? -1 : reservaId,
                sourceGestorId == null ? -1 : sourceGestorId,
                type,
                description,
                source,
                date,
                importantId == null ? -1 : importantId
        );
    }
}
