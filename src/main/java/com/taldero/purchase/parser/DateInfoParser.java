/*
 * Converts a date JSON object into a DateInfo holding a numeric "timestamp" alongside
 * ready-formatted date and time strings; several other parsers here delegate their nested date
 * objects to it.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.DateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DateInfoParser extends JsonObjectParser<DateInfo> {
    @Override
    public DateInfo parse(JSONObject json) throws JSONException {
        long timestamp = getLong(json, "timestamp");
        String dateFormatted = getString(json, "dateFormatted");
        String timeFormatted = getString(json, "timeFormatted");

        return new DateInfo(
                timestamp,
                dateFormatted,
                timeFormatted
        );
    }
}
