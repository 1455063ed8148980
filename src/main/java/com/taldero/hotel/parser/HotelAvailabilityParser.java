/*
 * Builds a HotelAvailability from a hotel search answer. The error id and text are read first, and
 * hotels and place are parsed only when that gives no error. HotelParser parses a hotel's rates
 * before its other fields and returns null when no usable rate remains. PlaceParser serves both
 * the searched place at the top level and each hotel's own place.
 */
package com.taldero.hotel.parser;

import com.taldero.generic.model.Place;
import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.HotelAmenitiesList;
import com.taldero.hotel.model.HotelAmenity;
import com.taldero.hotel.model.HotelAvailability;
import com.taldero.hotel.model.Room;
import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the error, or the hotels under "offers" and the searched place under "geolocation". Rates
 * without a price or a board are left out, and so are hotels left with no rate, so every hotel
 * given has rates and an amenity list.
 */
public class HotelAvailabilityParser extends JsonObjectParser<HotelAvailability> {

	@Override
	public HotelAvailability parse(JSONObject object) throws JSONException {
		HotelAvailability availability = new HotelAvailability();
		// A missing error key leaves the value null rather than throwing.
		availability.setError(getInteger(object, HotelAvailability.ERROR_ID));
		availability.setErrorDesc(getString(object, HotelAvailability.ERROR_DESC));
		if (!availability.isError()) {
			availability.setHotels(new ModelArrayParser<Hotel>(new HotelParser()).parse(getJSONArray(object, HotelAvailability.OFFERS)));
			// The top-level place is read under the same key each hotel uses for its own place.
			availability.setPlace(new PlaceParser().parse(getJSONObject(object, Hotel.GEOLOCATION)));
		}
		return availability;
	}

	/**
	 * Reads {geounitId, geounitName, coordinates}; a null object gives null.
	 */
	private static class PlaceParser extends JsonObjectParser<Place> {

		@Override
		public Place parse(JSONObject object) throws JSONException {
			if (object == null) return null;
			Place place = new Place();
			// The geo id falls back to 0, while a missing name or coordinates stay null.
			place.setGeoId(getInt(object, Place.GEO_ID, 0));
			place.setGeoName(getString(object, Place.GEO_NAME));
			place.setCoordinates(new CoordinatesParser().parse(getJSONObject(object, Place.COORDINATES)));
			return place;
		}
	}

	private static class HotelParser extends JsonObjectParser<Hotel> {

		@Override
		public Hotel parse(JSONObject object) throws JSONException {
			// Rates come first, so a hotel with no usable rate costs no further parsing.
			ArrayList<Room> rates = parseRates(getJSONArray(object, Hotel.RATES));
			if (rates.isEmpty()) return null;

			Hotel hotel = new Hotel();
			// This throws JSONException when the id is missing, unlike the optional fields below,
			// which become null.
			hotel.setCode(getInt(object, Hotel.ID));
			hotel.setName(getString(object, Hotel.NAME));
			hotel.setAddress(getString(object, Hotel.ADDRESS));
			hotel.setDescription(getString(object, Hotel.DESCRIPTION));
			hotel.setPicture(getString(object, Hotel.PICTURE));
			hotel.setCategory(getInteger(object, Hotel.CATEGORY));
			hotel.setTalderoEvaluation(getFloat(object, Hotel.TALDERO_EVALUATION));
			hotel.setTripAdvisorEvaluation(getFloat(object, Hotel.TRIPADVISOR_EVALUATION));
			hotel.setNumTAReviews(getInteger(object, Hotel.NUM_TRIPADVISOR_REVIEWS));
			hotel.setSalesPosition(getInteger(object, Hotel.ORDER_NUMBER));
			// A missing or null discount flag counts as false; Boolean.TRUE.equals avoids unboxing
			// a null.
			hotel.setHasDiscount(Boolean.TRUE.equals(getBoolean(object, Hotel.HAS_DISCOUNT)));
			hotel.setRates(rates);

			Place geolocation = new PlaceParser().parse(getJSONObject(object, Hotel.GEOLOCATION));
			// The setter runs only for a parsed place, so without the key the hotel keeps whatever
			// its own default is.
			if (geolocation != null) hotel.setGeolocation(geolocation);

			ArrayList<HotelAmenity> amenities = new ArrayList<HotelAmenity>();
			// getJSONArray accepts the null object a missing "amenities" gives, so such a hotel
			// still gets an empty important list instead of an error.
			JSONArray amenitiesArray = getJSONArray(getJSONObject(object, Hotel.AMENITIES), HotelAmenitiesList.IMPORTANT);
			for (int i = 0; amenitiesArray != null && i < amenitiesArray.length(); i++) {
				HotelAmenity amenity = new HotelAmenity();
				// Read as text, a numeric id such as 12 becomes "12".
				amenity.setID(getString(amenitiesArray.getJSONObject(i), HotelAmenity.ID));
				amenity.setLabel(getString(amenitiesArray.getJSONObject(i), HotelAmenity.LABEL));
				amenities.add(amenity);
			}
			HotelAmenitiesList amenitiesList = new HotelAmenitiesList();
			amenitiesList.setImportantAmenities(amenities);
			hotel.setHotelAmenitiesList(amenitiesList);
			return hotel;
		}

		/**
		 * A missing discount counts as 0.
		 */
		private ArrayList<Room> parseRates(JSONArray array) throws JSONException {
			ArrayList<Room> rates = new ArrayList<Room>();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject rate = array.getJSONObject(i);
				Float price = getFloat(rate, Room.PRICE);
				String board = getString(rate, Room.BOARD);
				// Price and board serve as a filter here: a rate missing either one is skipped.
				if (price == null || board == null) continue;
				Float discount = getFloat(rate, Room.DISCOUNT_AMOUNT);
				Room room = new Room();
				// The price is stored as the JSON text, so 120.5 stays "120.5". The discount
				// instead passes through float, so a discount of 10 is stored as "10.0".
				room.setPrice(getString(rate, Room.PRICE));
				room.setBoard(board);
				room.setUrl(getString(rate, Room.URL));
				room.setDiscountAmount(discount == null ? "0" : String.valueOf(discount));
				rates.add(room);
			}
			return rates;
		}
	}
}
