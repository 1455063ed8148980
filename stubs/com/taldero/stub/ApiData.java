package com.taldero.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data file of the travel API stand-in (places, airports, hotels, flights, customers and their
 * purchases), loaded once, with the lookups, the hotel and flight price rules and the date and
 * text helpers that both API halves share. Day offsets in the file count from {@link #today()},
 * the day the data was loaded.
 */
public class ApiData {

	public static final int STATE_CONFIRMED = 4146;
	public static final int STATE_PENDING = 4627;
	public static final int STATE_CANCELED = 10009;

	/** Share of the adult fare paid by a child (2 to 11 years) and by a baby (under 2). */
	public static final double CHILD_FARE = 0.75;
	public static final double BABY_FARE = 0.1;
	/** Booking fee per seated passenger (adult or child) of a flight, in EUR. */
	public static final double FLIGHT_FEE = 4.5;

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

	private final JSONObject _root;
	private final LocalDate _today;
	private final ZoneId _zone = ZoneId.systemDefault();
	private final Map<Integer, JSONObject> _places = new LinkedHashMap<Integer, JSONObject>();
	private final Map<String, JSONObject> _airports = new LinkedHashMap<String, JSONObject>();
	private final Map<Integer, JSONObject> _hotels = new LinkedHashMap<Integer, JSONObject>();
	private final Map<String, JSONObject> _flights = new LinkedHashMap<String, JSONObject>();
	private final Map<Integer, JSONObject> _customers = new LinkedHashMap<Integer, JSONObject>();

	public ApiData(String path) throws IOException, JSONException {
		this(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)), LocalDate.now());
	}

	public ApiData(JSONObject root, LocalDate today) throws JSONException {
		_root = root;
		_today = today;
		for (JSONObject place : list("places")) {
			_places.put(place.getInt("id"), place);
			if (place.has("iata")) _airports.put(place.getString("iata"), place);
		}
		for (JSONObject hotel : list("hotels")) _hotels.put(hotel.getInt("id"), hotel);
		for (JSONObject flight : list("flights")) _flights.put(flight.getString("no"), flight);
		for (JSONObject customer : list("customers")) _customers.put(customer.getInt("id"), customer);
	}

	public LocalDate today() {
		return _today;
	}

	public JSONObject root() {
		return _root;
	}

	/** The objects of a top-level array of the data file. */
	public List<JSONObject> list(String key) throws JSONException {
		return objects(_root.optJSONArray(key));
	}

	public static List<JSONObject> objects(JSONArray array) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) result.add(array.getJSONObject(i));
		return result;
	}

	public JSONObject place(int id) {
		return _places.get(id);
	}

	public List<JSONObject> places() {
		return new ArrayList<JSONObject>(_places.values());
	}

	public JSONObject airport(String iata) {
		return iata == null ? null : _airports.get(iata.toUpperCase(Locale.ROOT));
	}

	public List<JSONObject> airports() {
		return new ArrayList<JSONObject>(_airports.values());
	}

	public JSONObject hotel(int id) {
		return _hotels.get(id);
	}

	public List<JSONObject> hotelsOfCity(int cityId) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject hotel : _hotels.values()) if (hotel.optInt("city") == cityId) result.add(hotel);
		return result;
	}

	public List<JSONObject> hotels() {
		return new ArrayList<JSONObject>(_hotels.values());
	}

	public JSONObject flight(String number) {
		return _flights.get(number);
	}

	public List<JSONObject> flights() {
		return new ArrayList<JSONObject>(_flights.values());
	}

	public JSONObject customer(int id) {
		return _customers.get(id);
	}

	public JSONObject customerByEmail(String email) {
		if (email == null) return null;
		for (JSONObject customer : _customers.values()) {
			if (customer.optString("email").equalsIgnoreCase(email.trim())) return customer;
		}
		return null;
	}

	public JSONObject agent(int id) throws JSONException {
		for (JSONObject agent : list("agents")) if (agent.getInt("id") == id) return agent;
		return null;
	}

	/** EUR value of one unit of the currency, or 0 when it is unknown. */
	public double rate(String code) throws JSONException {
		JSONArray currencies = _root.getJSONArray("currencies");
		for (int i = 0; i < currencies.length(); i++) {
			JSONArray currency = currencies.getJSONArray(i);
			if (currency.getString(0).equals(code)) return currency.getDouble(2);
		}
		return 0;
	}

	/** The name of the place in the language, "Madrid-Barajas (MAD)" for an airport. */
	public String placeName(JSONObject place, String lang) {
		String name = text(place.opt("name"), lang);
		return place.has("iata") ? name + " (" + place.optString("iata") + ")" : name;
	}

	/** The city of an airport, or the place itself. */
	public JSONObject cityOf(JSONObject place) {
		return place.has("city") ? place(place.optInt("city")) : place;
	}

	/**
	 * A text of the data file in the language: a plain string, or an object keyed by language,
	 * read in the language, else English, else any.
	 */
	public static String text(Object value, String lang) {
		if (value instanceof JSONObject) {
			JSONObject texts = (JSONObject) value;
			String key = lang == null ? "en" : lang.toLowerCase(Locale.ROOT);
			if (texts.has(key)) return texts.optString(key);
			if (texts.has("en")) return texts.optString("en");
			Iterator<String> keys = texts.keys();
			return keys.hasNext() ? texts.optString(keys.next()) : "";
		}
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}

	public static List<String> allKeys(JSONObject object) {
		List<String> keys = new ArrayList<String>();
		Iterator<String> iterator = object.keys();
		while (iterator.hasNext()) keys.add(iterator.next());
		return keys;
	}

	/** Every name of a text in the data file, in all its languages. */
	public static List<String> allTexts(Object value) {
		List<String> result = new ArrayList<String>();
		if (value instanceof JSONObject) {
			JSONObject texts = (JSONObject) value;
			Iterator<String> keys = texts.keys();
			while (keys.hasNext()) result.add(texts.optString(keys.next()));
		} else if (value != null) {
			result.add(value.toString());
		}
		return result;
	}

	/** Lower case without accents, for matching what the user typed: "Sevílla" gives "sevilla". */
	public static String fold(String text) {
		String decomposed = Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD);
		return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
	}

	/** Great-circle distance in kilometres. */
	public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static double round2(double value) {
		return Math.round(value * 100) / 100.0;
	}

	public static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** A JSON object of key and value pairs: obj("id", 7, "name", "Madrid"); a null value is JSON null. */
	public static JSONObject obj(Object... pairs) throws JSONException {
		JSONObject object = new JSONObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) object.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
		return object;
	}

	/** {latitude, longitude} as the parsers read coordinates. */
	public static JSONObject coordinates(double lat, double lon) throws JSONException {
		return obj("latitude", lat, "longitude", lon);
	}

	public static LocalTime time(String hhmm) {
		return LocalTime.parse(hhmm.length() == 4 ? "0" + hhmm : hhmm);
	}

	/** A date of the day offset from today at the given time, as {timestamp, dateFormatted, timeFormatted}. */
	public JSONObject dateInfo(int dayOffset, String hhmm) throws JSONException {
		return dateInfo(LocalDateTime.of(_today.plusDays(dayOffset), time(hhmm)));
	}

	/** {timestamp in seconds, dd/MM/yyyy, HH:mm} as DateInfoParser reads it. */
	public JSONObject dateInfo(LocalDateTime dateTime) throws JSONException {
		JSONObject info = obj("timestamp", dateTime.atZone(_zone).toEpochSecond(), "dateFormatted", DATE.format(dateTime),
				"timeFormatted", TIME.format(dateTime));
		return info;
	}

	public static String formatDate(LocalDate date) {
		return DATE.format(date);
	}

	/** Age in whole years on the date of a "yyyy-MM-dd" birth date. */
	public static int age(String birthDate, LocalDate on) {
		LocalDate birth = LocalDate.parse(birthDate);
		int years = on.getYear() - birth.getYear();
		return birth.plusYears(years).isAfter(on) ? years - 1 : years;
	}

	/**
	 * One room of a stay: its adults and its children's ages.
	 */
	public static final class Room {
		public final int adults;
		public final List<Integer> ages;

		public Room(int adults, List<Integer> ages) {
			this.adults = adults;
			this.ages = ages;
		}

		/** Guests who take a bed: adults and children from 2 years. */
		public int beds() {
			int beds = adults;
			for (int age : ages) if (age >= 2) beds++;
			return beds;
		}

		public int babies() {
			int babies = 0;
			for (int age : ages) if (age < 2) babies++;
			return babies;
		}
	}

	/** A room of a purchase in the data file: [adults, child ages...]. */
	public static Room room(JSONArray room) throws JSONException {
		List<Integer> ages = new ArrayList<Integer>();
		for (int i = 1; i < room.length(); i++) ages.add(room.getInt(i));
		return new Room(room.getInt(0), ages);
	}

	/**
	 * Whether the hotel can take the stay: it is open every night of it, has that many of its
	 * rooms free and each room holds its guests.
	 */
	public static boolean canHost(JSONObject hotel, int freeRooms, LocalDate checkin, int nights, List<Room> rooms) {
		if (rooms.isEmpty() || rooms.size() > freeRooms) return false;
		for (Room room : rooms) {
			if (room.adults < 1 || room.beds() > hotel.optInt("maxGuests")) return false;
		}
		JSONArray closed = hotel.optJSONArray("closed");
		for (int night = 0; closed != null && night < nights; night++) {
			int month = checkin.plusDays(night).getMonthValue();
			for (int i = 0; i < closed.length(); i++) if (closed.optInt(i) == month) return false;
		}
		return true;
	}

	/**
	 * Price in EUR of the stay on the board before the hotel's discount: per night, the adult
	 * price for each adult and its child share for each child from 2 years (babies stay free),
	 * times the weekend factor on Friday and Saturday nights, plus the board's price per guest
	 * from 2 years. Returns -1 when the hotel has no such board.
	 */
	public static double stayPrice(JSONObject hotel, String board, LocalDate checkin, int nights, List<Room> rooms) {
		JSONObject boards = hotel.optJSONObject("boards");
		if (boards == null || !boards.has(board)) return -1;
		double adult = hotel.optDouble("adult");
		double child = adult * hotel.optDouble("child", 0.5);
		double weekend = hotel.optDouble("weekend", 1.0);
		double boardPrice = boards.optDouble(board);
		double total = 0;
		for (int night = 0; night < nights; night++) {
			int weekday = checkin.plusDays(night).getDayOfWeek().getValue();
			double factor = weekday == 5 || weekday == 6 ? weekend : 1.0;
			for (Room room : rooms) {
				int children = room.beds() - room.adults;
				total += (room.adults * adult + children * child) * factor + room.beds() * boardPrice;
			}
		}
		return round2(total);
	}

	/** The hotel's discount on a price, in EUR. */
	public static double discount(JSONObject hotel, double price) {
		return round2(price * hotel.optDouble("discount", 0) / 100.0);
	}

	/** Whether the flight flies on the date (its "days" are ISO weekdays, all when absent). */
	public static boolean fliesOn(JSONObject flight, LocalDate date) {
		String days = flight.optString("days", "1234567");
		return days.indexOf((char) ('0' + date.getDayOfWeek().getValue())) >= 0;
	}

	/** Departure of the flight on the date, in minutes since the epoch at UTC. */
	public long departureUtc(JSONObject flight, LocalDate date) {
		JSONObject from = airport(flight.optString("from"));
		return date.toEpochDay() * 1440 + time(flight.optString("dep")).toSecondOfDay() / 60 - from.optInt("tz") * 60L;
	}

	/** A UTC minute as local time at the airport. */
	public static LocalDateTime localTime(long utcMinute, JSONObject airport) {
		long local = utcMinute + airport.optInt("tz") * 60L;
		return LocalDateTime.of(LocalDate.ofEpochDay(Math.floorDiv(local, 1440)), LocalTime.ofSecondOfDay(Math.floorMod(local, 1440) * 60));
	}

	/** Fare multiplier and name of a cabin class (Y, C, F), or null when unknown. */
	public JSONArray cabin(String code) {
		JSONObject cabins = _root.optJSONObject("cabins");
		return cabins == null || code == null ? null : cabins.optJSONArray(code.toUpperCase(Locale.ROOT));
	}

	public String airlineName(String code) {
		JSONObject airlines = _root.optJSONObject("airlines");
		return airlines == null ? code : airlines.optString(code, code);
	}

	/**
	 * A PNG of the given size: a vertical blend between two colours taken from the seed text, so
	 * every picture path has its own image.
	 */
	public static byte[] png(String seed, int width, int height) {
		int hash = seed.hashCode();
		int[] top = {64 + (hash & 0x7f), 64 + ((hash >> 7) & 0x7f), 64 + ((hash >> 14) & 0x7f)};
		int[] bottom = {255 - top[2] / 2, 255 - top[0] / 2, 255 - top[1] / 2};
		byte[] raw = new byte[height * (1 + width * 3)];
		int at = 0;
		for (int y = 0; y < height; y++) {
			raw[at++] = 0;
			for (int x = 0; x < width; x++) {
				for (int c = 0; c < 3; c++) raw[at++] = (byte) (top[c] + (bottom[c] - top[c]) * y / Math.max(1, height - 1));
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		byte[] header = new byte[13];
		putInt(header, 0, width);
		putInt(header, 4, height);
		header[8] = 8; // bits per channel
		header[9] = 2; // RGB
		chunk(out, "IHDR", header);
		chunk(out, "IDAT", compressed.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] length = new byte[4];
		putInt(length, 0, data.length);
		out.write(length, 0, 4);
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		out.write(typeBytes, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		byte[] sum = new byte[4];
		putInt(sum, 0, (int) crc.getValue());
		out.write(sum, 0, 4);
	}

	private static void putInt(byte[] bytes, int at, int value) {
		bytes[at] = (byte) (value >>> 24);
		bytes[at + 1] = (byte) (value >>> 16);
		bytes[at + 2] = (byte) (value >>> 8);
		bytes[at + 3] = (byte) value;
	}
}
