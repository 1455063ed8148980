/*
 * Stands in for the purchase records of the travel company's customer account API, which can't
 * be had here: builds the reservation items and purchase details of the data file's purchases in
 * the shapes that ReservationItemParser and PurchaseDetailParser read.
 */
package com.taldero.stub;

import static com.taldero.stub.ApiData.obj;
import static com.taldero.stub.ApiData.round2;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works out the dates, prices, travellers, charges and invoices of a purchase of the data file
 * and writes them as the account API sends them. A purchase's items are hotel (H), flight (V),
 * train (T) and package (D) services; hotel and flight prices come from the same rates as the
 * catalogue, train and package prices are the ones sold. Amounts are charged in EUR and also
 * given in the customer's currency.
 */
public class PurchaseJson {

	private static final DateTimeFormatter MODIFIED = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
	private static final String EUR = "EUR";

	private final ApiData _data;

	public PurchaseJson(ApiData data) {
		_data = data;
	}

	public static List<JSONObject> items(JSONObject purchase) throws JSONException {
		return ApiData.objects(purchase.getJSONArray("items"));
	}

	/** The legs of a flight item's outbound ("out") or return ("back") way. */
	private List<JSONObject> legs(JSONObject item, String way) throws JSONException {
		List<JSONObject> legs = new ArrayList<JSONObject>();
		JSONArray numbers = item.optJSONArray(way);
		for (int i = 0; numbers != null && i < numbers.length(); i++) legs.add(_data.flight(numbers.getString(i)));
		return legs;
	}

	/** UTC departure minute of each leg: a connection leaves on the day the previous leg lands. */
	private List<Long> departures(List<JSONObject> legs, LocalDate day) {
		List<Long> departures = new ArrayList<Long>();
		for (JSONObject leg : legs) {
			if (!departures.isEmpty()) {
				JSONObject previous = legs.get(departures.size() - 1);
				long landing = departures.get(departures.size() - 1) + previous.optInt("min");
				day = ApiData.localTime(landing, _data.airport(previous.optString("to"))).toLocalDate();
			}
			departures.add(_data.departureUtc(leg, day));
		}
		return departures;
	}

	private LocalDateTime landing(List<JSONObject> legs, LocalDate day) {
		List<Long> departures = departures(legs, day);
		JSONObject last = legs.get(legs.size() - 1);
		return ApiData.localTime(departures.get(departures.size() - 1) + last.optInt("min"), _data.airport(last.optString("to")));
	}

	private LocalDate day(JSONObject item, String key) {
		return _data.today().plusDays(item.optInt(key));
	}

	/** When the service starts: hotel check-in at 14:00, the first departure, the train's departure. */
	public LocalDateTime start(JSONObject item) throws JSONException {
		LocalDate day = day(item, "start");
		switch (item.getString("type")) {
		case "H":
			return day.atTime(14, 0);
		case "V": {
			List<JSONObject> legs = legs(item, "out");
			return ApiData.localTime(departures(legs, day).get(0), _data.airport(legs.get(0).optString("from")));
		}
		case "T":
			return day.atTime(ApiData.time(item.getString("dep")));
		default:
			JSONArray first = item.getJSONArray("flights").getJSONArray(0);
			return day.plusDays(first.getInt(0)).atTime(ApiData.time(first.getString(1)));
		}
	}

	/** When the service ends: hotel check-out at 12:00, the last landing, the train's arrival. */
	public LocalDateTime end(JSONObject item) throws JSONException {
		LocalDate day = day(item, "start");
		switch (item.getString("type")) {
		case "H":
			return day.plusDays(item.optInt("nights")).atTime(12, 0);
		case "V":
			return item.has("back") ? landing(legs(item, "back"), day(item, "backStart")) : landing(legs(item, "out"), day);
		case "T": {
			LocalTime arrival = ApiData.time(item.getString("arr"));
			return (arrival.isBefore(ApiData.time(item.getString("dep"))) ? day.plusDays(1) : day).atTime(arrival);
		}
		default:
			JSONArray flights = item.getJSONArray("flights");
			JSONArray last = flights.getJSONArray(flights.length() - 1);
			return day.plusDays(last.getInt(0)).atTime(ApiData.time(last.getString(2)));
		}
	}

	public static boolean isCanceled(JSONObject item) {
		return item.optInt("state") == ApiData.STATE_CANCELED;
	}

	/** Whether the booking site can cancel the item: a confirmed hotel stay still to come. */
	public boolean isCancellable(JSONObject item) throws JSONException {
		return isUpcoming(item) && item.optString("type").equals("H") && item.optInt("state") == ApiData.STATE_CONFIRMED;
	}

	/** The id of the purchase's item at the index. */
	public static int itemId(JSONObject purchase, int index) {
		return purchase.optInt("id") * 10 + index + 1;
	}

	/** Whether the item is still to be travelled: not canceled and not over. */
	public boolean isUpcoming(JSONObject item) throws JSONException {
		return !isCanceled(item) && !end(item).isBefore(LocalDateTime.now());
	}

	/** The earliest start of the purchase's services. */
	public LocalDateTime serviceDate(JSONObject purchase) throws JSONException {
		LocalDateTime first = null;
		for (JSONObject item : items(purchase)) if (first == null || start(item).isBefore(first)) first = start(item);
		return first;
	}

	private static List<ApiData.Room> rooms(JSONObject item) throws JSONException {
		List<ApiData.Room> rooms = new ArrayList<ApiData.Room>();
		JSONArray array = item.getJSONArray("rooms");
		for (int i = 0; i < array.length(); i++) rooms.add(ApiData.room(array.getJSONArray(i)));
		return rooms;
	}

	/** Adults, children (2 to 11) and babies of the item. */
	private static int[] occupancy(JSONObject item) throws JSONException {
		int[] pax = new int[3];
		if (item.has("pax")) {
			for (int i = 0; i < 3; i++) pax[i] = item.getJSONArray("pax").getInt(i);
		} else if (item.has("rooms")) {
			for (ApiData.Room room : rooms(item)) {
				pax[0] += room.adults;
				for (int age : room.ages) pax[age < 2 ? 2 : age < 12 ? 1 : 0]++;
			}
		} else if (item.has("packRooms")) {
			JSONArray rooms = item.getJSONArray("packRooms");
			for (int i = 0; i < rooms.length(); i++) for (int j = 0; j < 3; j++) pax[j] += rooms.getJSONArray(i).getInt(j + 1);
		} else {
			pax[0] = item.getJSONArray("seats").length();
		}
		return pax;
	}

	/**
	 * The item's price in EUR: the hotel's rate for the stay after its discount; the flights'
	 * fares in the cabin per passenger type with departure taxes and booking fee, as the
	 * catalogue prices them; the sold price of trains and packages.
	 */
	public double price(JSONObject item) throws JSONException {
		switch (item.getString("type")) {
		case "H": {
			JSONObject hotel = _data.hotel(item.getInt("hotel"));
			double full = ApiData.stayPrice(hotel, item.getString("board"), day(item, "start"), item.getInt("nights"), rooms(item));
			return round2(full - ApiData.discount(hotel, full));
		}
		case "V": {
			List<JSONObject> legs = legs(item, "out");
			legs.addAll(legs(item, "back"));
			double multiplier = _data.cabin(item.optString("cabin", "Y")).getDouble(0);
			double fare = 0;
			double taxes = 0;
			for (JSONObject leg : legs) {
				fare += leg.optDouble("fare") * multiplier;
				taxes += _data.airport(leg.optString("from")).optDouble("tax");
			}
			int[] pax = occupancy(item);
			return round2(fare * (pax[0] + pax[1] * ApiData.CHILD_FARE + pax[2] * ApiData.BABY_FARE) + (taxes + ApiData.FLIGHT_FEE) * (pax[0] + pax[1]));
		}
		default:
			return item.getDouble("price");
		}
	}

	private JSONObject agentJson(JSONObject purchase) throws JSONException {
		JSONObject agent = _data.agent(purchase.optInt("agent"));
		return obj("persona_contacto", agent.optString("name"), "email", agent.optString("email"), "telefono", agent.optString("phone"),
				"extension", agent.optString("ext"));
	}

	/**
	 * One item as ReservationItemParser reads it. Its observations are the agency's notes from
	 * the data file and, on the purchase's first item, the customer's messages ({message, time}).
	 */
	public JSONObject item(JSONObject purchase, int index, String base, String lang, List<JSONObject> messages) throws JSONException {
		JSONObject item = items(purchase).get(index);
		int purchaseId = purchase.getInt("id");
		int itemId = itemId(purchase, index);
		int serviceId = purchaseId * 100 + index + 1;
		String type = item.getString("type");
		Set<String> types = new LinkedHashSet<String>();
		for (JSONObject each : items(purchase)) types.add(each.getString("type"));
		int[] pax = occupancy(item);
		JSONArray observations = new JSONArray();
		JSONArray notes = item.optJSONArray("obs");
		for (int i = 0; notes != null && i < notes.length(); i++) {
			observations.put(observation(purchaseId, serviceId, purchase.optInt("agent"), "agent", notes.getJSONArray(i).getString(0),
					_data.today().plusDays(notes.getJSONArray(i).getInt(1)).atTime(10, 0)));
		}
		for (int i = 0; index == 0 && i < messages.size(); i++) {
			observations.put(observation(purchaseId, serviceId, 0, "customer", messages.get(i).getString("message"),
					LocalDateTime.parse(messages.get(i).getString("time"))));
		}
		boolean upcoming = isUpcoming(item);
		JSONObject json = obj("itemId", itemId, "serviceId", serviceId, "purchaseId", purchaseId, "relatedTypes", String.join(",", types),
				"occupancy", obj("AD", pax[0], "CH", pax[1], "IN", pax[2]), "locator", item.optString("loc"), "stateId", item.optInt("state"),
				"purchaseDate", _data.dateInfo(purchase.optInt("bought"), "12:30"), "startDate", _data.dateInfo(start(item)),
				"endDate", _data.dateInfo(end(item)), "observations", observations, "gestor", agentJson(purchase), "type", type,
				"cancellationNoLoginIframeUrl", base + "cancel/" + itemId + "?locator=" + item.optString("loc"),
				"isCancellable", isCancellable(item),
				"isCancellableByRequest", upcoming);
		switch (type) {
		case "H":
			return json.put("img", "/hotelfotos/5/" + item.getInt("hotel") + "_1.png").put("provider", "HotelNet Direct")
					.put("hotelService", hotelService(item, purchase, lang));
		case "V": {
			String airline = legs(item, "out").get(0).optString("no").substring(0, 2);
			return json.put("img", "/logos/" + airline + ".png").put("provider", _data.airlineName(airline))
					.put("flightService", flightService(item, purchase, base));
		}
		case "T":
			return json.put("img", "/logos/train-" + purchaseId + ".png").put("provider", item.optString("company"))
					.put("trainService", trainService(item));
		default:
			return json.put("img", "/img/package/" + purchaseId + ".png").put("provider", "Sol y Mar Tours")
					.put("packageService", packageService(item));
		}
	}

	private static JSONObject observation(int purchaseId, int serviceId, int agentId, String source, String text, LocalDateTime when)
			throws JSONException {
		boolean agent = source.equals("agent");
		return obj("type_id", agent ? 1 : 2, "purchased_service_id", serviceId, "reservation_id", purchaseId, "source_gestor_id", agentId,
				"type_description", agent ? "Agency note" : "Customer message", "description", text, "source", source,
				"modified", MODIFIED.format(when), "important", 0);
	}

	/**
	 * The hotel stay with its rooms and cancellation terms: free from the purchase, 30% from 7
	 * days before check-in and the full price from 2 days before, when it stops being refundable.
	 */
	private JSONObject hotelService(JSONObject item, JSONObject purchase, String lang) throws JSONException {
		JSONObject hotel = _data.hotel(item.getInt("hotel"));
		JSONObject city = _data.place(hotel.optInt("city"));
		String boardName = ApiData.text(_data.root().getJSONObject("boards").opt(item.getString("board")), lang);
		List<ApiData.Room> rooms = rooms(item);
		JSONArray roomsJson = new JSONArray();
		String[] roomNames = {"Single room", "Double room", "Triple room", "Family room"};
		for (ApiData.Room room : rooms) {
			StringBuilder ages = new StringBuilder();
			for (int age : room.ages) ages.append(ages.length() > 0 ? "," : "").append(age);
			roomsJson.put(obj("adultos", room.adults, "ninios", room.ages.size() - room.babies(), "bebes", room.babies(),
					"board_code", item.getString("board"), "board_name", boardName, "edad_ninios", ages.toString(),
					"room_type_name", roomNames[Math.min(room.beds(), roomNames.length) - 1]));
		}
		double price = price(item);
		LocalDate checkin = day(item, "start");
		LocalDate[] from = {day(purchase, "bought"), checkin.minusDays(7), checkin.minusDays(2)};
		double[] shares = {0, 0.3, 1};
		JSONArray steps = new JSONArray();
		for (int i = 0; i < 3; i++) {
			steps.put(obj("from", _data.dateInfo(from[i].atStartOfDay()), "value", round2(price * shares[i]),
					"value_client", round2(price * shares[i]), "value_currency_charge", EUR, "value_currency_client", EUR));
		}
		return obj("name", hotel.optString("name"), "board", boardName, "cityName", _data.placeName(city, lang),
				"id", String.valueOf(hotel.getInt("id")), "address", hotel.optString("address"), "numNights", item.getInt("nights"),
				"coordinates", ApiData.coordinates(hotel.optDouble("lat"), hotel.optDouble("lon")),
				"countryName", ApiData.text(city.opt("country"), lang), "directPay", false, "dp", "", "faxNumber", "",
				"isAppartment", hotel.optString("name").contains("Apartments"), "numRooms", rooms.size(),
				"phoneNumber", hotel.optString("phone"), "stars", hotel.optInt("stars"), "type", 1, "rooms", roomsJson,
				"cancellation", obj("refundable", !isCanceled(item) && _data.today().isBefore(from[2]), "items", steps));
	}

	private JSONObject cityAndCode(JSONObject airport) throws JSONException {
		return obj("city", _data.placeName(_data.cityOf(airport), "en"), "iata", airport.optString("iata"));
	}

	/**
	 * The flights with every leg of both ways as a segment (its number without the carrier's code),
	 * and each traveller's baggage.
	 */
	private JSONObject flightService(JSONObject item, JSONObject purchase, String base) throws JSONException {
		List<JSONObject> out = legs(item, "out");
		String airline = out.get(0).optString("no").substring(0, 2);
		String cabin = item.optString("cabin", "Y");
		JSONArray segments = new JSONArray();
		int bags = 0;
		for (String way : new String[] {"out", "back"}) {
			List<JSONObject> legs = legs(item, way);
			List<Long> departures = departures(legs, day(item, way.equals("out") ? "start" : "backStart"));
			for (int i = 0; i < legs.size(); i++) {
				JSONObject leg = legs.get(i);
				bags = Math.max(bags, leg.optInt("bag") + (cabin.equals("Y") ? 0 : 1));
				segments.put(obj("id", leg.optString("no").substring(2), "operatingCompany", _data.airlineName(leg.optString("no").substring(0, 2)),
						"class", _data.cabin(cabin).getString(1), "transportType", "plane", "model", leg.optString("ac"),
						"from", segmentEnd(_data.airport(leg.optString("from")), departures.get(i)),
						"to", segmentEnd(_data.airport(leg.optString("to")), departures.get(i) + leg.optInt("min")),
						"baggageInfo", leg.optInt("bag") == 0 && cabin.equals("Y") ? "Hand luggage only" : "Checked bag of 23 kg included"));
			}
		}
		JSONArray baggage = new JSONArray();
		JSONArray travellers = purchase.getJSONArray("travellers");
		for (int i = 0; i < travellers.length(); i++) {
			baggage.put(obj("travellerId", travellers.getInt(i), "numBaggage", bags, "maxWeight", "23", "currency", EUR, "amount", "0.00"));
		}
		return obj("journeyId", 1, "from", cityAndCode(_data.airport(out.get(0).optString("from"))),
				"to", cityAndCode(_data.airport(out.get(out.size() - 1).optString("to"))),
				"company", obj("name", _data.airlineName(airline), "iata", airline,
						"checkinUrl", base + "checkin/" + airline + "?locator=" + item.optString("loc")),
				"segments", segments, "baggage", baggage);
	}

	private JSONObject segmentEnd(JSONObject airport, long utcMinute) throws JSONException {
		return cityAndCode(airport).put("airport", ApiData.text(airport.opt("name"), "en")).put("terminal", airport.optString("terminal", ""))
				.put("date", _data.dateInfo(ApiData.localTime(utcMinute, airport)));
	}

	/** The train journey with one ticket per seat, the price shared between them. */
	private JSONObject trainService(JSONObject item) throws JSONException {
		JSONArray tickets = new JSONArray();
		JSONArray seats = item.getJSONArray("seats");
		for (int i = 0; i < seats.length(); i++) {
			tickets.put(obj("id", i + 1, "train_id", 1, "coche", seats.getJSONArray(i).getString(0), "asiento", seats.getJSONArray(i).getString(1),
					"billete", item.optString("loc") + "-" + (i + 1), "pvp", round2(price(item) / seats.length()),
					"estado", isCanceled(item) ? "canceled" : "issued"));
		}
		JSONArray from = item.getJSONArray("from");
		JSONArray to = item.getJSONArray("to");
		return obj("journey_id", 1, "from", obj("city", from.getString(0), "station", from.getString(1)),
				"to", obj("city", to.getString(0), "station", to.getString(1)), "id", item.optString("loc"),
				"company", item.optString("company"), "trainNumber", item.optString("no"), "trainType", item.optString("train"),
				"class", item.optString("class"), "fare", item.optString("fare"), "tickets", tickets);
	}

	private JSONObject packageService(JSONObject item) throws JSONException {
		JSONArray flights = new JSONArray();
		JSONArray data = item.getJSONArray("flights");
		for (int i = 0; i < data.length(); i++) {
			JSONArray flight = data.getJSONArray(i);
			flights.put(obj("date", ApiData.formatDate(day(item, "start").plusDays(flight.getInt(0))), "depart_time", flight.getString(1),
					"arrive_time", flight.getString(2), "num_flights", String.valueOf(flight.getInt(3)), "route", flight.getString(4)));
		}
		JSONArray rooms = new JSONArray();
		JSONArray packRooms = item.getJSONArray("packRooms");
		for (int i = 0; i < packRooms.length(); i++) {
			JSONArray room = packRooms.getJSONArray(i);
			rooms.put(obj("name", room.getString(0), "occupancy", obj("AD", room.getInt(1), "CH", room.getInt(2), "IN", room.getInt(3))));
		}
		return obj("name", item.optString("name"), "from", obj("city", item.optString("fromCity")), "flights", flights,
				"board_name", item.optString("board"), "category_name", item.optString("category"), "num_nights", item.optInt("nights"),
				"rooms", rooms);
	}

	/**
	 * The whole purchase as PurchaseDetailParser reads it: travellers, items, totals, charges
	 * and invoices (one once every service is over, none when all were canceled).
	 */
	public JSONObject detail(JSONObject purchase, String base, String lang, List<JSONObject> messages) throws JSONException {
		JSONObject customer = _data.customer(purchase.getInt("customer"));
		int purchaseId = purchase.getInt("id");
		JSONArray travellers = new JSONArray();
		JSONArray ids = purchase.getJSONArray("travellers");
		for (int i = 0; i < ids.length(); i++) travellers.put(traveller(customer, ids.getInt(i), i == 0, purchaseId));
		JSONArray services = new JSONArray();
		double servicesTotal = 0;
		boolean allCanceled = true;
		boolean over = true;
		List<JSONObject> items = items(purchase);
		for (int i = 0; i < items.size(); i++) {
			services.put(item(purchase, i, base, lang, messages));
			servicesTotal += price(items.get(i));
			allCanceled &= isCanceled(items.get(i));
			over &= end(items.get(i)).isBefore(LocalDateTime.now());
		}
		String currency = customer.optString("currency", EUR);
		double rate = _data.rate(currency);
		double fee = purchase.optDouble("fee", 0);
		double paymentFee = purchase.optDouble("payFee", 0);
		double discount = purchase.optDouble("discount", 0);
		double withoutDiscounts = round2(servicesTotal + fee + paymentFee);
		double total = round2(withoutDiscounts - discount);
		JSONArray invoices = new JSONArray();
		if (!allCanceled && over) {
			invoices.put(obj("invoice_number", "INV-" + purchaseId, "invoice_file_url", base + "invoices/" + purchaseId + ".html",
					"invoice_file_extension", "html"));
		}
		// PurchaseInvoice.Status: 0 no bill available, 1 bill not requested, 3 all bills available.
		JSONObject invoicesJson = obj("status", allCanceled ? 0 : over ? 3 : 1, "items", invoices);
		if (customer.has("billing")) invoicesJson.put("billing_details", customer.getJSONObject("billing"));
		return obj("purchase_id", String.valueOf(purchaseId), "purchase_date", _data.dateInfo(purchase.optInt("bought"), "12:30"),
				"gestor", agentJson(purchase), "travellers", travellers, "services", services, "payment_method", purchase.optString("pay"),
				"prices", obj("total_services_amount", priceItem(servicesTotal, currency, rate), "total_fee", priceItem(fee, currency, rate),
						"total_payment_fee", priceItem(paymentFee, currency, rate), "discounts", priceItem(discount, currency, rate),
						"total_amount_without_discounts", priceItem(withoutDiscounts, currency, rate),
						"total_amount", priceItem(total, currency, rate)),
				"payment_plan", paymentPlan(purchase, total, currency, rate), "invoices", invoicesJson);
	}

	private static double inCurrency(double eur, double rate) {
		return round2(rate > 0 ? eur * rate : eur);
	}

	private static JSONObject priceItem(double eur, String currency, double rate) throws JSONException {
		return obj("charge_currency", obj("code", EUR, "amount", round2(eur)), "client_currency", obj("code", currency, "amount", inCurrency(eur, rate)));
	}

	/**
	 * One charge of the whole amount on the purchase day; or, when the purchase has a deposit
	 * share and was bought more than 30 days before its first service, the deposit then and the
	 * rest 30 days before the service, pending until that day comes.
	 */
	private JSONObject paymentPlan(JSONObject purchase, double total, String currency, double rate) throws JSONException {
		LocalDate bought = day(purchase, "bought");
		LocalDate balanceDay = serviceDate(purchase).toLocalDate().minusDays(30);
		double deposit = round2(total * purchase.optDouble("deposit", 0));
		boolean pending = deposit > 0 && balanceDay.isAfter(bought) && balanceDay.isAfter(_data.today());
		JSONArray charges = new JSONArray();
		if (deposit > 0 && balanceDay.isAfter(bought)) {
			charges.put(charge(bought, deposit, "Deposit", 1, false, currency, rate));
			charges.put(charge(balanceDay, round2(total - deposit), "Balance", 2, pending, currency, rate));
		} else {
			charges.put(charge(bought, total, "Full payment", 3, false, currency, rate));
		}
		return obj("pending_charges", pending, "items", charges, "multiple_currencies", !EUR.equals(currency));
	}

	private JSONObject charge(LocalDate day, double eur, String concept, int conceptId, boolean pending, String currency, double rate)
			throws JSONException {
		return obj("formatted_date", ApiData.formatDate(day), "amount", eur, "currency", EUR, "currency_symbol", "€",
				"currency_amount", inCurrency(eur, rate), "clientConceptLabelId", conceptId, "chargeStatusLabelId", pending ? 2 : 1,
				"external_charge", false, "charge_status", pending ? "Pending" : "Paid", "client_concept", concept,
				"date", _data.dateInfo(day.atTime(9, 0)));
	}

	/**
	 * A traveller as TravellerParser reads it, from the customer's people: [id, title, name,
	 * surname, birth date, document type, document number, nationality id, phone]. Adults are 12
	 * or older; the document was issued three years ago for ten years.
	 */
	private JSONObject traveller(JSONObject customer, int id, boolean holder, int purchaseId) throws JSONException {
		JSONArray person = null;
		JSONArray people = customer.getJSONArray("people");
		for (int i = 0; i < people.length(); i++) if (people.getJSONArray(i).getInt(0) == id) person = people.getJSONArray(i);
		if (person == null) throw new JSONException("No traveller " + id + " for customer " + customer.optInt("id"));
		int age = ApiData.age(person.getString(4), _data.today());
		LocalDate issued = _data.today().minusYears(3);
		int nationality = person.getInt(7);
		return obj("id", id, "type", age >= 12 ? "AD" : age >= 2 ? "CH" : "IN", "nombre", person.getString(2), "apeliido", person.getString(3),
				"titulo", person.getString(1), "is_titular", holder ? 1 : 0, "documento_tipo", person.getString(5),
				"documento_tipo_Desc", person.getString(5).equals("PAS") ? "Passport" : "National identity card",
				"documento_nro", person.getString(6), "documento_expedicion", issued.toString(),
				"doc_expedition", _data.dateInfo(issued.atStartOfDay()), "documento_caducidad", issued.plusYears(10).toString(),
				"doc_expiration", _data.dateInfo(issued.plusYears(10).atStartOfDay()), "documento_nacionalidad", nationality,
				"birth_place", customer.optString("city"), "nacimiento", person.getString(4),
				"birth_date", _data.dateInfo(LocalDate.parse(person.getString(4)).atStartOfDay()), "is_default_birthdate", 0,
				"nacionalidad_pasajero", nationality, "residente", 0, "familia_numerosa", 0, "activo", 1, "edad", age,
				"pais_residencia_pasajero", nationality, "pais_phone_geounit_id", nationality, "phone_prefix", nationality == 620 ? "+351" : "+34",
				"telefono", person.getString(8), "direccion", customer.optString("address"), "localidad", customer.optString("city"),
				"codigo_postal", customer.optString("postal"), "purchase_id", String.valueOf(purchaseId));
	}
}
