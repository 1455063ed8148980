/*
 * Maps a contact JSON object to an Agent by reading four string fields, "persona_contacto",
 * "email", "telefono" and "extension", and passing them to the Agent constructor in that order.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.Agent;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentParser extends JsonObjectParser<Agent> {
    @Override
    public Agent parse(JSONObject json) throws JSONException {
        String name = getString(json, "persona_contacto");
        String email = getString(json, "email");
        String phone = getString(json, "telefono");
        String extension = getString(json, "extension");
        return new Agent(name, email, phone, extension);
    }
}
