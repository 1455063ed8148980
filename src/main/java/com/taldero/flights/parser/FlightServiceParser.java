/*
 * Builds a FlightService from one JSON object. Scalar fields are read by key through the inherited
 * getters, and the nested journeys array and price object go to their own parsers. Each nested
 * part is optional: when its getter yields null, that setter is skipped and the model keeps its
 * default.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightService;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightServiceParser extends JsonObjectParser<FlightService> {

	private static final String SERVICE_ID = "serviceId";
	private static final String SERVICE_TYPE = "serviceType";
	private static final String IS_MULTIPROVIDER = "isMultiProvider";
	private static final String IS_MULTITRANSPORT = "isMultiTransport";
	private static final String JOURNEYS = "journeys";
	private static final String PRICE = "priceDetail";

	@Override
	public FlightService parse(final JSONObject jObj) throws JSONException {
		final FlightService service = new FlightService();
		
		// Any JSONException raised while reading propagates out of parse, so the caller never
		// receives a partly built service.
		service.setId(getInt(jObj, SERVICE_ID));
		service.setServiceType(getString(jObj, SERVICE_TYPE));
		service.setIsMultiProvider(getBoolean(jObj, IS_MULTIPROVIDER));
		service.setIsMultiTransport(getBoolean(jObj, IS_MULTITRANSPORT));
		
		final FlightJourneysParser journeysParser = new FlightJourneysParser();
		final JSONArray journeysArray = getJSONArray(jObj, JOURNEYS);
		if (journeysArray != null) {
			service.setJourneys(journeysParser.parse(journeysArray));
		}


		final JSONObject priceDetailObject = getJSONObject(jObj, PRICE);
		if (priceDetailObject != null) {
			final FlightPriceDetailParser priceDetailParser = new FlightPriceDetailParser();
			service.setPrice(priceDetailParser.parse(priceDetailObject));
		}
		
		return service;
	}

}
