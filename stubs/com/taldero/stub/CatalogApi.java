/*
 * Stands in for the public catalogue of the travel company's API, which can't be had here:
 * common.autocomplete, common.geolocation, common.currencies, hotels.availability, hotels.images,
 * hotels.reviews and flights.availability, answered from the data file, and the carts of its
 * booking site that the booking links lead to.
 */
package com.taldero.stub;

import static com.taldero.stub.ApiData.obj;

import com.taldero.stub.ApiServer.Reply;
import com.taldero.stub.ApiServer.Request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public endpoints of the travel API stand-in. Each answers from the data file and the
 * request: the place and language asked for, the dates, the guests and the cabin.
 */
public class CatalogApi {

	/** Error ids of the API: dates, no results, location, other. */
	public static final int ERROR_DATES = 0;
	public static final int ERROR_NO_RESULTS = 2;
	public static final int ERROR_LOCATION = 3;
	public static final int ERROR_REQUEST = 5;

	private static final int MAX_SUGGESTIONS = 10;
	private static final int MAX_NIGHTS = 30;
	private static final double NEARBY_KM = 25;
	private static final double GEOLOCATION_KM = 100;
	private static final int MIN_CONNECTION = 45;
	private static final int MAX_CONNECTION = 6 * 60;
	private static final int MAX_SERVICES = 40;
	private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** The booking site: a booking link's redirects end there when the cart could be opened. */
	public static final String BOOKING_SITE = "https://res.travel.example/";

	private final ApiData _data;
	/** The hotel carts opened: hotel id, epoch day of the first night, nights, rooms. */
	private final List<long[]> _carts = new ArrayList<long[]>();
	private int _cartCount;

	public CatalogApi(ApiData data) {
		_data = data;
	}

	public Reply handle(Request request) throws JSONException {
		List<String> args = request.path.subList(1, request.path.size());
		switch (request.segment(0)) {
		case "common.autocomplete":
			return autocomplete(args);
		case "common.geolocation":
			return geolocation(args);
		case "common.currencies":
			return currencies();
		case "hotels.availability":
			return hotelAvailability(request);
		case "hotels.images":
			return hotelImages(request, args);
		case "hotels.reviews":
			return hotelReviews(args);
		case "flights.availability":
			return flightAvailability(request);
		case "scr":
			return cart(request);
		default:
			return Reply.error(404, "Unknown endpoint " + request.segment(0));
		}
	}

	/** {errorId, errorDesc}, the API's answer to a request it can't serve. */
	private static Reply apiError(int id, String description) throws JSONException {
		return Reply.json(obj("errorId", id, "errorDesc", description));
	}

	/**
	 * common.autocomplete/{language}/{types}/{text}: the places of the types whose name, in any
	 * language, or one of its words, or an airport's code, starts with the text; named in the
	 * language asked for. The types come as quoted names ("CITY""COAST"), with or without
	 * brackets and commas around them.
	 */
	private Reply autocomplete(List<String> args) throws JSONException {
		if (args.size() < 3) return Reply.error(400, "Expected {language}/{types}/{text}");
		List<String> types = new ArrayList<String>();
		Matcher matcher = QUOTED.matcher(args.get(1));
		while (matcher.find()) types.add(matcher.group(1).toLowerCase(Locale.ROOT));
		if (types.isEmpty()) {
			for (String type : args.get(1).replaceAll("[\\[\\]\\s]", "").split(",")) {
				if (!type.isEmpty()) types.add(type.toLowerCase(Locale.ROOT));
			}
		}
		String typed = ApiData.fold(args.get(2));
		JSONArray result = new JSONArray();
		for (JSONObject place : _data.places()) {
			if (typed.isEmpty() || result.length() == MAX_SUGGESTIONS) break;
			if (!types.isEmpty() && !types.contains(place.optString("type"))) continue;
			boolean matches = place.has("iata") && ApiData.fold(place.optString("iata")).startsWith(typed);
			for (String name : ApiData.allTexts(place.opt("name"))) {
				matches |= ApiData.fold(name).startsWith(typed);
				for (String word : ApiData.fold(name).split("[ \\-]")) matches |= word.startsWith(typed);
			}
			if (matches) result.put(obj("id", place.getInt("id"), "name", _data.placeName(place, args.get(0)), "type", place.optString("type")));
		}
		return Reply.json(result);
	}

	/**
	 * common.geolocation/{language}/{latitude}/{longitude}: the destination nearest to the point,
	 * within 100 km; common.geolocation/{language}/{id or name}: that destination with its points
	 * of interest.
	 */
	private Reply geolocation(List<String> args) throws JSONException {
		if (args.size() == 3) {
			double lat;
			double lon;
			try {
				lat = Double.parseDouble(args.get(1));
				lon = Double.parseDouble(args.get(2));
			} catch (NumberFormatException e) {
				return apiError(ERROR_LOCATION, "Coordinates expected");
			}
			JSONObject nearest = null;
			double best = GEOLOCATION_KM;
			for (JSONObject place : _data.places()) {
				double distance = ApiData.distanceKm(lat, lon, place.optDouble("lat"), place.optDouble("lon"));
				if (!place.has("iata") && distance < best) {
					best = distance;
					nearest = place;
				}
			}
			return nearest == null ? apiError(ERROR_LOCATION, "No destination near " + lat + ", " + lon) : Reply.json(placeJson(nearest, args.get(0)));
		}
		if (args.size() != 2) return Reply.error(400, "Expected {language}/{id or name} or {language}/{latitude}/{longitude}");
		JSONObject place = findPlace(args.get(1));
		if (place == null) return apiError(ERROR_LOCATION, "Unknown destination " + args.get(1));
		place = _data.cityOf(place);
		JSONArray pois = new JSONArray();
		JSONArray data = place.optJSONArray("pois");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONArray poi = data.getJSONArray(i);
			pois.put(obj("name", poi.getString(0), "coordinates", ApiData.coordinates(poi.getDouble(1), poi.getDouble(2))));
		}
		return Reply.json(placeJson(place, args.get(0)).put("pois", pois));
	}

	private JSONObject placeJson(JSONObject place, String lang) throws JSONException {
		return obj("id", place.getInt("id"), "name", _data.placeName(place, lang), "type", place.optString("type"),
				"country", ApiData.text(_data.cityOf(place).opt("country"), lang),
				"coordinates", ApiData.coordinates(place.optDouble("lat"), place.optDouble("lon")));
	}

	/**
	 * A place by id, by airport code, or by name in any language (the text before any comma):
	 * an exact name first, then the first name that starts with the text.
	 */
	private JSONObject findPlace(String idOrName) {
		String text = idOrName.trim();
		if (text.matches("\\d+")) return _data.place(Integer.parseInt(text));
		if (text.contains(",")) text = text.substring(0, text.indexOf(','));
		String typed = ApiData.fold(text);
		if (typed.isEmpty()) return null;
		if (_data.airport(text) != null) return _data.airport(text);
		for (boolean exact : new boolean[] {true, false}) {
			for (JSONObject place : _data.places()) {
				for (String name : ApiData.allTexts(place.opt("name"))) {
					if (exact ? ApiData.fold(name).equals(typed) : ApiData.fold(name).startsWith(typed)) return place;
				}
			}
		}
		return null;
	}

	/** common.currencies: [{code, name, rate, position}], rate in units per EUR, as the app multiplies EUR prices by it. */
	private Reply currencies() throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray currencies = _data.root().getJSONArray("currencies");
		for (int i = 0; i < currencies.length(); i++) {
			JSONArray currency = currencies.getJSONArray(i);
			result.put(obj("code", currency.getString(0), "name", currency.getString(1), "rate", currency.getDouble(2),
					"position", currency.getString(3)));
		}
		return Reply.json(result);
	}

	/**
	 * The rooms of an occupancy parameter, [{"adults": 2, "children": 1, "ages": [7]}]; children
	 * without an age count as 8 years old. Null when it can't be read or has no room.
	 */
	private static List<ApiData.Room> rooms(String occupancy) {
		List<ApiData.Room> rooms = new ArrayList<ApiData.Room>();
		try {
			JSONArray array = new JSONArray(occupancy == null ? "[{\"adults\": 2}]" : occupancy);
			for (int i = 0; i < array.length(); i++) {
				JSONObject room = array.optJSONObject(i);
				if (room == null) continue;
				List<Integer> ages = new ArrayList<Integer>();
				JSONArray ageArray = room.optJSONArray("ages");
				for (int j = 0; ageArray != null && j < ageArray.length(); j++) if (!ageArray.isNull(j)) ages.add(ageArray.getInt(j));
				while (ages.size() < room.optInt("children", 0)) ages.add(8);
				rooms.add(new ApiData.Room(room.optInt("adults", 0), ages));
			}
		} catch (JSONException e) {
			return null;
		}
		return rooms.isEmpty() ? null : rooms;
	}

	/**
	 * A booking link: "book/{what}?{query}", which redirects to the cart "scr/{what}?{query}"
	 * given, encoded, as its last parameter "url"; the app appends its own parameters, encoded,
	 * to that address.
	 */
	private static String bookingLink(String base, String what, String query) {
		return base + "book/" + what + "?" + query + "&url=" + URLEncoder.encode(base + "scr/" + what + "?" + query, StandardCharsets.UTF_8);
	}

	/** Rooms of the hotel not in a cart on any night of the stay. */
	private synchronized int freeRooms(JSONObject hotel, LocalDate checkin, int nights) {
		int free = hotel.optInt("rooms");
		long first = checkin.toEpochDay();
		for (long[] cart : _carts) {
			if (cart[0] == hotel.optInt("id") && cart[1] < first + nights && first < cart[1] + cart[2]) free -= cart[3];
		}
		return free;
	}

	/**
	 * scr/hotel/{id} (board, checkin, nights, rooms) and scr/flight: a cart on the booking site
	 * for what a booking link asked for, answered with a redirect to it. A hotel cart takes its
	 * rooms for the nights of the stay; when they are no longer free the answer is a page that
	 * says so.
	 */
	private synchronized Reply cart(Request request) throws JSONException {
		if ("hotel".equals(request.segment(1))) {
			JSONObject hotel = _data.hotel(Integer.parseInt(request.segment(2)));
			LocalDate checkin = date(request.arg("checkin"));
			int nights = request.args.optInt("nights");
			int rooms = request.args.optInt("rooms");
			if (hotel == null || checkin == null || nights < 1 || rooms < 1 || !hotel.getJSONObject("boards").has(request.arg("board"))) {
				return Reply.error(404, "No such rate");
			}
			if (rooms > freeRooms(hotel, checkin, nights)) {
				return Reply.html("Booking", "No rooms left at " + hotel.optString("name") + " on these dates.");
			}
			_carts.add(new long[] { hotel.optInt("id"), checkin.toEpochDay(), nights, rooms });
		}
		return Reply.redirect(BOOKING_SITE + "cart/" + ++_cartCount);
	}

	/** A "yyyy-MM-dd" date, or null. */
	private static LocalDate date(String text) {
		try {
			return text == null ? null : LocalDate.parse(text.trim());
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/**
	 * hotels.availability: the hotels of the destination (geounit_code, location_name, or
	 * lat/lon for those within 25 km, nearest first), each with a rate per board for the
	 * check-in, nights and rooms of "occupancy". Hotels closed on a night of the stay, or without
	 * that many rooms free of booking carts or beds, are left out. "availabilityOrder" is higher
	 * the better a hotel sells (the data's "sales" 1 is the best seller), as the app's best-seller
	 * order reads it. "geolocation" is the searched place: the destination's city, or the
	 * coordinates searched.
	 * An unknown destination, past or unreadable dates and a bad occupancy give an error object.
	 */
	private Reply hotelAvailability(Request request) throws JSONException {
		String lang = request.arg("language_code") == null ? "en" : request.arg("language_code").toLowerCase(Locale.ROOT);
		List<JSONObject> hotels = new ArrayList<JSONObject>();
		JSONObject searched;
		String placeArg = request.arg("geounit_code") != null ? request.arg("geounit_code") : request.arg("location_name");
		if (placeArg != null) {
			JSONObject place = findPlace(placeArg);
			if (place == null) return apiError(ERROR_LOCATION, "Unknown destination");
			JSONObject city = _data.cityOf(place);
			hotels = _data.hotelsOfCity(city.getInt("id"));
			searched = geolocation(city, lang, city);
		} else if (request.arg("lat") != null && request.arg("lon") != null) {
			final double lat = request.args.optDouble("lat");
			final double lon = request.args.optDouble("lon");
			searched = obj("coordinates", ApiData.coordinates(lat, lon));
			for (JSONObject hotel : _data.hotels()) {
				if (ApiData.distanceKm(lat, lon, hotel.optDouble("lat"), hotel.optDouble("lon")) <= NEARBY_KM) hotels.add(hotel);
			}
			Collections.sort(hotels, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(ApiData.distanceKm(lat, lon, a.optDouble("lat"), a.optDouble("lon")),
							ApiData.distanceKm(lat, lon, b.optDouble("lat"), b.optDouble("lon")));
				}
			});
		} else {
			return apiError(ERROR_LOCATION, "No destination given");
		}
		LocalDate checkin = date(request.arg("checkin"));
		int nights = request.args.optInt("nights", 0);
		if (checkin == null || checkin.isBefore(_data.today()) || nights < 1 || nights > MAX_NIGHTS) {
			return apiError(ERROR_DATES, "Check-in must be today or later and the stay 1 to " + MAX_NIGHTS + " nights");
		}
		List<ApiData.Room> rooms = rooms(request.arg("occupancy"));
		if (rooms == null) return apiError(ERROR_REQUEST, "Unreadable occupancy");
		List<JSONObject> offered = new ArrayList<JSONObject>();
		for (JSONObject hotel : hotels) if (ApiData.canHost(hotel, freeRooms(hotel, checkin, nights), checkin, nights, rooms)) offered.add(hotel);
		JSONArray offers = new JSONArray();
		for (JSONObject hotel : offered) {
			int salesOrder = 0;
			for (JSONObject other : offered) if (other.optInt("sales") >= hotel.optInt("sales")) salesOrder++;
			offers.put(hotelJson(hotel, lang, request.base, checkin, nights, rooms).put("availabilityOrder", salesOrder));
		}
		return Reply.json(obj("geolocation", searched, "offers", offers));
	}

	/** {geounitId, geounitName, coordinates}: the city's id and name with the point's coordinates. */
	private JSONObject geolocation(JSONObject city, String lang, JSONObject point) throws JSONException {
		return obj("geounitId", city.getInt("id"), "geounitName", _data.placeName(city, lang),
				"coordinates", ApiData.coordinates(point.optDouble("lat"), point.optDouble("lon")));
	}

	private JSONObject hotelJson(JSONObject hotel, String lang, String base, LocalDate checkin, int nights, List<ApiData.Room> rooms)
			throws JSONException {
		int id = hotel.getInt("id");
		JSONObject city = _data.place(hotel.optInt("city"));
		JSONObject ownReviews = reviews(hotel, "t");
		JSONObject otherReviews = reviews(hotel, "ta");
		JSONArray rates = new JSONArray();
		boolean hasDiscount = false;
		for (String board : ApiData.allKeys(hotel.getJSONObject("boards"))) {
			double full = ApiData.stayPrice(hotel, board, checkin, nights, rooms);
			double discount = ApiData.discount(hotel, full);
			hasDiscount |= discount > 0;
			rates.put(obj("regimen", board, "price", ApiData.money(full - discount), "discountAmount", ApiData.money(discount),
					"url", bookingLink(base, "hotel/" + id, "board=" + board + "&checkin=" + checkin + "&nights=" + nights + "&rooms=" + rooms.size())));
		}
		JSONArray important = new JSONArray();
		JSONArray amenities = hotel.optJSONArray("amenities");
		JSONObject labels = _data.root().optJSONObject("amenities");
		for (int i = 0; amenities != null && i < amenities.length(); i++) {
			important.put(obj("id", amenities.getString(i), "label", ApiData.text(labels.opt(amenities.getString(i)), lang)));
		}
		return obj("hotelCode", id, "hotelName", hotel.optString("name"), "photo", base + "hotelfotos/5/" + id + "_1.png",
				"starRating", hotel.optInt("stars"), "hotelAddress", hotel.optString("address") + ", " + _data.placeName(city, lang),
				"description", ApiData.text(hotel.opt("desc"), lang),
				"geolocation", geolocation(city, lang, hotel),
				"talderoEvaluation", ownReviews.get("rating"), "taEvaluation", otherReviews.get("rating"),
				"taTotalReviews", otherReviews.getInt("total"), "rates", rates, "hasDiscount", hasDiscount,
				"amenities", obj("important", important));
	}

	/**
	 * The reviews of one source ("t" the company's own, "ta" the other site), newest first, as
	 * {rating (their mean, null when none), total, reviews: [{rating, title, date, author,
	 * comment}]}.
	 */
	private JSONObject reviews(JSONObject hotel, String source) throws JSONException {
		List<JSONArray> found = new ArrayList<JSONArray>();
		JSONArray all = hotel.optJSONArray("reviews");
		for (int i = 0; all != null && i < all.length(); i++) if (all.getJSONArray(i).getString(0).equals(source)) found.add(all.getJSONArray(i));
		Collections.sort(found, new Comparator<JSONArray>() {
			@Override
			public int compare(JSONArray a, JSONArray b) {
				return Integer.compare(b.optInt(5), a.optInt(5));
			}
		});
		JSONArray reviews = new JSONArray();
		double sum = 0;
		for (JSONArray review : found) {
			sum += review.getDouble(1);
			reviews.put(obj("rating", review.getDouble(1), "title", review.getString(2), "comment", review.getString(3),
					"author", review.getString(4), "date", ApiData.formatDate(_data.today().plusDays(review.getInt(5)))));
		}
		return obj("rating", found.isEmpty() ? null : ApiData.round2(sum / found.size()), "total", found.size(), "reviews", reviews);
	}

	/**
	 * hotels.images/photos/{hotel}/{sizes}/{n}: [{url}] for each picture of the hotel, at the
	 * first size code asked for (the codes come as digits, with or without brackets and commas).
	 */
	private Reply hotelImages(Request request, List<String> args) throws JSONException {
		if (args.size() < 3 || !args.get(1).matches("\\d+")) return Reply.error(400, "Expected photos/{hotel}/{sizes}");
		JSONObject hotel = _data.hotel(Integer.parseInt(args.get(1)));
		if (hotel == null) return Reply.error(404, "Unknown hotel " + args.get(1));
		String sizes = args.get(2).replaceAll("[^0-9,]", "");
		String size = sizes.contains(",") ? sizes.substring(0, sizes.indexOf(',')) : sizes.isEmpty() ? "5" : sizes.substring(0, 1);
		JSONArray result = new JSONArray();
		for (int n = 1; n <= hotel.optInt("photos"); n++) {
			result.put(obj("url", request.base + "hotelfotos/" + size + "/" + hotel.getInt("id") + "_" + n + ".png"));
		}
		return Reply.json(result);
	}

	/** hotels.reviews/reviews/{language}/{hotel}: {taldero: {...}, ta: {...}}, or an error. */
	private Reply hotelReviews(List<String> args) throws JSONException {
		String id = args.isEmpty() ? "" : args.get(args.size() - 1);
		JSONObject hotel = id.matches("\\d+") ? _data.hotel(Integer.parseInt(id)) : null;
		if (hotel == null) return apiError(ERROR_REQUEST, "Unknown hotel " + id);
		return Reply.json(obj("taldero", reviews(hotel, "t"), "ta", reviews(hotel, "ta")));
	}

	/** The codes of the airports of a place given by id, name or code: the airport's, or its city's. */
	private List<String> airportsOf(String idOrName) {
		List<String> airports = new ArrayList<String>();
		JSONObject place = idOrName == null ? null : findPlace(idOrName);
		for (JSONObject airport : _data.airports()) {
			if (place != null && (airport == place || airport.optInt("city") == place.optInt("id"))) airports.add(airport.optString("iata"));
		}
		return airports;
	}

	/**
	 * One way from an origin to a destination on one day: its flights (one, or two with a
	 * connection of 45 minutes to 6 hours) with their departures in UTC minutes, the fare per
	 * adult in the cabin, the departure taxes and the seats left.
	 */
	private static final class Route {
		final List<JSONObject> legs = new ArrayList<JSONObject>();
		final List<Long> departures = new ArrayList<Long>();
		double fare;
		double taxes;
		int seats = Integer.MAX_VALUE;

		long arrival() {
			return departures.get(legs.size() - 1) + legs.get(legs.size() - 1).optInt("min");
		}

		String airline() {
			return legs.get(0).optString("no").substring(0, 2);
		}
	}

	/** The route extended by the flight on the date, or null when it has no seat in the cabin that day. */
	private Route extend(Route before, JSONObject flight, LocalDate date, String cabin, double multiplier) {
		JSONObject seats = flight.optJSONObject("seats");
		if (seats == null || seats.optInt(cabin, 0) < 1 || !ApiData.fliesOn(flight, date)) return null;
		Route route = new Route();
		if (before != null) {
			route.legs.addAll(before.legs);
			route.departures.addAll(before.departures);
			route.fare = before.fare;
			route.taxes = before.taxes;
			route.seats = before.seats;
		}
		route.legs.add(flight);
		route.departures.add(_data.departureUtc(flight, date));
		route.fare = ApiData.round2(route.fare + flight.optDouble("fare") * multiplier);
		route.taxes = ApiData.round2(route.taxes + _data.airport(flight.optString("from")).optDouble("tax"));
		route.seats = Math.min(route.seats, seats.optInt(cabin));
		return route;
	}

	/** The direct and one-stop routes of a day with enough seats, by departure. */
	private List<Route> routes(List<String> origins, List<String> destinations, LocalDate date, String cabin, double multiplier, int seats) {
		List<Route> routes = new ArrayList<Route>();
		for (JSONObject first : _data.flights()) {
			if (!origins.contains(first.optString("from")) || origins.contains(first.optString("to"))) continue;
			Route route = extend(null, first, date, cabin, multiplier);
			if (route == null || destinations.contains(first.optString("to"))) {
				if (route != null && route.seats >= seats) routes.add(route);
				continue;
			}
			JSONObject hub = _data.airport(first.optString("to"));
			LocalDate connectionDay = ApiData.localTime(route.arrival(), hub).toLocalDate();
			for (JSONObject second : _data.flights()) {
				if (!second.optString("from").equals(hub.optString("iata")) || !destinations.contains(second.optString("to"))) continue;
				Route connection = extend(route, second, connectionDay, cabin, multiplier);
				long wait = connection == null ? -1 : connection.departures.get(1) - route.arrival();
				if (wait >= MIN_CONNECTION && wait <= MAX_CONNECTION && connection.seats >= seats) routes.add(connection);
			}
		}
		Collections.sort(routes, new Comparator<Route>() {
			@Override
			public int compare(Route a, Route b) {
				return Long.compare(a.departures.get(0), b.departures.get(0));
			}
		});
		return routes;
	}

	/**
	 * flights.availability: the flights between the two places on the check-in day, and back on
	 * the return day for a round trip (checkin + days, or checkout when days is 0), in the cabin
	 * of "class" (economy when absent), for the passengers of "occupancy" (under 2 years a baby
	 * on a lap, under 12 a child). The options of each way are grouped by airline and price into
	 * services, cheapest first; an error object when a place is unknown, the dates are wrong or
	 * there is no flight.
	 */
	private Reply flightAvailability(Request request) throws JSONException {
		List<String> from = airportsOf(request.arg("geounit_code") != null ? request.arg("geounit_code") : request.arg("location_name"));
		List<String> to = airportsOf(request.arg("geounit_code_to") != null ? request.arg("geounit_code_to") : request.arg("location_name_to"));
		if (from.isEmpty() || to.isEmpty()) return apiError(ERROR_LOCATION, "Unknown origin or destination, or no airport there");
		boolean oneWay = "one_way".equals(request.arg("flight_type"));
		LocalDate out = date(request.arg("checkin"));
		int days = request.args.optInt("days", 0);
		LocalDate back = oneWay ? null : days > 0 && out != null ? out.plusDays(days) : date(request.arg("checkout"));
		if (out == null || out.isBefore(_data.today()) || (!oneWay && (back == null || back.isBefore(out)))) {
			return apiError(ERROR_DATES, "Departure must be today or later and the return not before it");
		}
		String cabin = request.arg("class") == null ? "Y" : request.arg("class").toUpperCase(Locale.ROOT);
		JSONArray cabinData = _data.cabin(cabin);
		if (cabinData == null) return apiError(ERROR_REQUEST, "Unknown class " + cabin);
		List<ApiData.Room> rooms = rooms(request.arg("occupancy"));
		int[] pax = new int[3];
		for (ApiData.Room room : rooms == null ? new ArrayList<ApiData.Room>() : rooms) {
			pax[0] += room.adults;
			for (int age : room.ages) pax[age < 2 ? 2 : age < 12 ? 1 : 0]++;
		}
		if (pax[0] < 1 || pax[2] > pax[0]) return apiError(ERROR_REQUEST, "Unreadable occupancy, or more babies than adults");
		List<Route> outbound = routes(from, to, out, cabin, cabinData.getDouble(0), pax[0] + pax[1]);
		List<Route> inbound = oneWay ? null : routes(to, from, back, cabin, cabinData.getDouble(0), pax[0] + pax[1]);
		if (outbound.isEmpty() || (inbound != null && inbound.isEmpty())) return apiError(ERROR_NO_RESULTS, "No flights for these places and dates");
		JSONArray options = new JSONArray();
		Map<String, List<String>> outGroups = groups(outbound, 1, cabin, cabinData.getString(1), options, request.base);
		Map<String, List<String>> inGroups = inbound == null ? null : groups(inbound, 2, cabin, cabinData.getString(1), options, request.base);
		List<JSONObject> services = new ArrayList<JSONObject>();
		for (Map.Entry<String, List<String>> outGroup : outGroups.entrySet()) {
			if (inGroups == null) services.add(service(pax, outGroup, null));
			else for (Map.Entry<String, List<String>> inGroup : inGroups.entrySet()) services.add(service(pax, outGroup, inGroup));
		}
		Collections.sort(services, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.optJSONObject("priceDetail").optDouble("totalAmount"), b.optJSONObject("priceDetail").optDouble("totalAmount"));
			}
		});
		JSONArray servicesJson = new JSONArray();
		for (int i = 0; i < services.size() && i < MAX_SERVICES; i++) servicesJson.put(services.get(i).put("serviceId", i + 1));
		return Reply.json(obj("url", bookingLink(request.base, "flight", "from=" + from.get(0) + "&to=" + to.get(0) + "&checkin=" + out
				+ (back == null ? "" : "&checkout=" + back) + "&class=" + cabin), "services", servicesJson, "options", options));
	}

	/**
	 * Adds each route as an option of the journey and groups the option ids by airline, fare and
	 * taxes, keyed "airline|fare|taxes".
	 */
	private Map<String, List<String>> groups(List<Route> routes, int journeyId, String cabin, String cabinName, JSONArray options,
			String base) throws JSONException {
		Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
		for (Route route : routes) {
			JSONObject option = option(route, journeyId, cabin, cabinName, base);
			options.put(option);
			String key = route.airline() + "|" + route.fare + "|" + route.taxes;
			if (!groups.containsKey(key)) groups.put(key, new ArrayList<String>());
			groups.get(key).add(option.getString("optionId"));
		}
		return groups;
	}

	/** A route as an option, its id "journey-flights-cabin" as in "1-QV100+XT301-Y". */
	private JSONObject option(Route route, int journeyId, String cabin, String cabinName, String base) throws JSONException {
		StringBuilder id = new StringBuilder().append(journeyId).append('-');
		JSONArray segments = new JSONArray();
		int baggage = Integer.MAX_VALUE;
		for (int i = 0; i < route.legs.size(); i++) {
			JSONObject leg = route.legs.get(i);
			JSONObject from = _data.airport(leg.optString("from"));
			long departure = route.departures.get(i);
			long arrival = departure + leg.optInt("min");
			int bags = leg.optInt("bag") + (cabin.equals("Y") ? 0 : 1);
			baggage = Math.min(baggage, bags);
			id.append(i > 0 ? "+" : "").append(leg.optString("no"));
			segments.put(obj("segmentId", leg.optString("no") + "-" + ApiData.localTime(departure, from).toLocalDate(),
					"transportType", "plane", "airline", airline(leg, base), "operatorAirline", airline(leg, base),
					"departureInfo", schedule(departure, from), "arrivalInfo", schedule(arrival, _data.airport(leg.optString("to"))),
					"baggageDescription", bags == 0 ? "Hand luggage only" : bags + " x 23 kg checked bag" + (bags > 1 ? "s" : ""),
					"durationSeconds", leg.optInt("min") * 60,
					"scaleDurationSeconds", i + 1 < route.legs.size() ? (route.departures.get(i + 1) - arrival) * 60 : 0,
					"technicalStops", obj("numStops", 0, "stopDetails", "", "stopDetailsLbl", ""), "transportModel", leg.optString("ac")));
		}
		JSONArray extraBags = new JSONArray();
		for (int pieces = 1; pieces <= 2; pieces++) {
			extraBags.put(obj("numPieces", pieces, "price", ApiData.money(pieces * 25.0 * route.legs.size()), "weight", "23"));
		}
		JSONObject origin = _data.airport(route.legs.get(0).optString("from"));
		JSONObject destination = _data.airport(route.legs.get(route.legs.size() - 1).optString("to"));
		long departure = route.departures.get(0);
		return obj("journeyId", journeyId, "optionId", id.append('-').append(cabin).toString(), "airline", airline(route.legs.get(0), base),
				"classCode", cabin, "className", cabinName, "numAvailableSeats", route.seats,
				"departureInfo", schedule(departure, origin), "arrivalInfo", schedule(route.arrival(), destination),
				"durationSeconds", (route.arrival() - departure) * 60,
				"dateVariation", ApiData.localTime(route.arrival(), destination).toLocalDate().toEpochDay()
						- ApiData.localTime(departure, origin).toLocalDate().toEpochDay(),
				"segments", segments, "baggageInfo", obj("bggIncluded", baggage, "bggOptions", extraBags));
	}

	private JSONObject airline(JSONObject flight, String base) throws JSONException {
		String code = flight.optString("no").substring(0, 2);
		return obj("iataCode", code, "name", _data.airlineName(code), "logo", base + "logos/" + code + ".png");
	}

	private JSONObject schedule(long utcMinute, JSONObject airport) throws JSONException {
		JSONObject airportJson = obj("iataCode", airport.optString("iata"), "name", ApiData.text(airport.opt("name"), "en"),
				"country", ApiData.text(_data.cityOf(airport).opt("country"), "en"));
		if (airport.has("terminal")) airportJson.put("terminal", airport.optString("terminal"));
		return obj("dateTime", DATE_TIME.format(ApiData.localTime(utcMinute, airport)), "airport", airportJson);
	}

	/**
	 * A priced service of one outbound group and, for a round trip, one inbound group: per
	 * passenger type the fare (a child pays 75%, a baby 10%) and the departure taxes (none for
	 * a baby), and a booking fee per seated passenger.
	 */
	private JSONObject service(int[] pax, Map.Entry<String, List<String>> out, Map.Entry<String, List<String>> in) throws JSONException {
		String[] outKey = out.getKey().split("\\|");
		String[] inKey = in == null ? new String[] {outKey[0], "0", "0"} : in.getKey().split("\\|");
		double fare = Double.parseDouble(outKey[1]) + Double.parseDouble(inKey[1]);
		double taxes = ApiData.round2(Double.parseDouble(outKey[2]) + Double.parseDouble(inKey[2]));
		String[] types = {"adult", "child", "baby"};
		double[] shares = {1, ApiData.CHILD_FARE, ApiData.BABY_FARE};
		JSONArray passengers = new JSONArray();
		double fee = ApiData.round2(ApiData.FLIGHT_FEE * (pax[0] + pax[1]));
		double total = fee;
		for (int type = 0; type < 3; type++) {
			if (pax[type] == 0) continue;
			double unit = ApiData.round2(fare * shares[type]);
			double tax = type == 2 ? 0 : taxes;
			passengers.put(obj("type", types[type], "numPassengers", pax[type], "unitAmountPerPassenger", unit,
					"taxesAmountPerPassenger", tax, "totalAmountWithoutFee", ApiData.round2((unit + tax) * pax[type])));
			total += (unit + tax) * pax[type];
		}
		total = ApiData.round2(total);
		JSONArray journeys = new JSONArray().put(journey(1, out.getValue()));
		if (in != null) journeys.put(journey(2, in.getValue()));
		return obj("serviceType", "flight", "isMultiProvider", !outKey[0].equals(inKey[0]), "isMultiTransport", false,
				"journeys", journeys, "priceDetail", obj("totalAmount", total, "totalFee", fee, "totalDiscount", 0,
						"totalToShowPerPassenger", ApiData.round2(total / (pax[0] + pax[1] + pax[2])), "srp", ApiData.money(total),
						"passengersInfo", passengers));
	}

	private static JSONObject journey(int id, List<String> optionIds) throws JSONException {
		JSONArray options = new JSONArray();
		for (String optionId : optionIds) options.put(obj("optionId", optionId));
		return obj("journeyId", id, "options", options);
	}
}
