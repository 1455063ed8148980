/*
 * Calls each public catalogue fetcher (autocomplete, currency rates, geocoding, hotel
 * availability, pictures, reviews, flight availability) and checks the parsed models against what
 * the local ApiServer serves. Helpers build Place, HotelSearch and FlightSearch objects with dates
 * counted from today. Listener-based calls report through a StubTestEnvironment.Answer that the
 * test reads afterwards. The price assertions trace the server's pricing: hotels charge per guest
 * per night, and flights charge fares plus departure taxes and a booking fee.
 */
package com.taldero.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldero.currencies.CurrencyRate;
import com.taldero.currencies.CurrencyRatesFetcher;
import com.taldero.flights.model.FlightAvailability;
import com.taldero.flights.model.FlightOption;
import com.taldero.flights.model.FlightOptionId;
import com.taldero.flights.model.FlightSearch;
import com.taldero.flights.model.FlightService;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.OnAutocompleteListener;
import com.taldero.generic.model.OnGeocodingCompleteListener;
import com.taldero.generic.model.OnPlaceDataCompleteListener;
import com.taldero.generic.model.Place;
import com.taldero.generic.model.PlaceType;
import com.taldero.hotel.model.Coordinates;
import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.HotelAvailability;
import com.taldero.hotel.model.HotelOccupancy;
import com.taldero.hotel.model.HotelPicture;
import com.taldero.hotel.model.HotelReviewsList;
import com.taldero.hotel.model.HotelSearch;
import com.taldero.stub.ApiServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Round trips of the public catalogue fetchers, called as the app calls them, against the travel
 * API stand-in started on a free port with the data file of stubs/.
 */
public class CatalogRoundTripTest {

	/**
	 * Shared by every test; started before the first and stopped after the last.
	 */
	private static ApiServer _server;

	@BeforeClass
	public static void startServer() throws Exception {
		_server = ApiServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		_server.stop();
	}

	@Before
	public void setUp() {
		// Repeated before every test, so each test begins from what install sets up.
		StubTestEnvironment.install(_server);
	}

	/**
	 * Builds a Place with only an id and a name. Tests pass id 0 with a name to look a place up by
	 * name, or a known id with a null name.
	 */
	private static Place place(int geoId, String name) {
		Place place = new Place();
		place.setGeoId(geoId);
		place.setGeoName(name);
		return place;
	}

	/**
	 * Check-in is 30 days from now and check-out nights later. Room 0 is set with setRoom and each
	 * further room is added with addOccupancy, so hotelSearch(p, 2, 2, 2, 2) asks for 2 nights and
	 * three rooms of two adults.
	 */
	private static HotelSearch hotelSearch(Place place, int nights, int... adultsPerRoom) {
		HotelSearch search = new HotelSearch();
		search.setPlace(place);
		search.setDateIn(StubTestEnvironment.daysFromNow(30));
		search.setDateOut(StubTestEnvironment.daysFromNow(30 + nights));
		for (int room = 0; room < adultsPerRoom.length; room++) {
			HotelOccupancy occupancy = new HotelOccupancy();
			occupancy.setAdults(adultsPerRoom[room]);
			if (room == 0) search.setRoom(occupancy, 0);
			else search.addOccupancy(occupancy);
		}
		return search;
	}

	/**
	 * Returns null when no hotel has the id, which the test on hotels without room relies on.
	 */
	private static Hotel hotel(HotelAvailability availability, int id) {
		for (Hotel hotel : availability.getHotels()) if (hotel.getId() == id) return hotel;
		return null;
	}

	private static List<String> names(List<Place> places) {
		List<String> names = new ArrayList<String>();
		for (Place place : places) names.add(place.getGeoName());
		return names;
	}

	@Test
	public void autocompleteGivesTheCitiesStartingWithTheTextInTheAppLanguage() throws Exception {
		final StubTestEnvironment.Answer<List<Place>> answer = new StubTestEnvironment.Answer<List<Place>>();
		Autocompleter.autoCompleteCityNameWithListener(new OnAutocompleteListener() {
			public void onAutocompleteReady(List<Place> places, String lookup) { answer.set(places); }
			public void onAutocompleteError(ApiRequestError error) { answer.setError(error); }
		}, "lis");
		// Only one city matches "lis"; it comes back as a CITY named Lisboa, with id 1004.
		List<Place> cities = answer.get();
		assertEquals(1, cities.size());
		assertEquals("Lisboa", cities.get(0).getGeoName());
		assertEquals(1004, cities.get(0).getGeoId());
		assertEquals(PlaceType.CITY, cities.get(0).getType());
	}

	@Test
	public void airportAutocompleteGivesOnlyAirportsWithTheirCode() throws Exception {
		final StubTestEnvironment.Answer<List<Place>> answer = new StubTestEnvironment.Answer<List<Place>>();
		Autocompleter.autoCompleteAirportNameWithListener(new OnAutocompleteListener() {
			public void onAutocompleteReady(List<Place> places, String lookup) { answer.set(places); }
			public void onAutocompleteError(ApiRequestError error) { answer.setError(error); }
		}, "madrid");
		List<Place> airports = answer.get();
		// Only the airport matches, its name carrying the IATA code in brackets.
		assertEquals("[Madrid-Barajas (MAD)]", names(airports).toString());
		assertEquals(PlaceType.AIRPORT, airports.get(0).getType());
	}

	@Test
	public void autocompleteOfflineGivesError4() throws Exception {
		// While offline the error arrives through onAutocompleteError as CONNECTION_ERROR.
		StubTestEnvironment.setOnline(false);
		final StubTestEnvironment.Answer<List<Place>> answer = new StubTestEnvironment.Answer<List<Place>>();
		Autocompleter.autoCompleteCityNameWithListener(new OnAutocompleteListener() {
			public void onAutocompleteReady(List<Place> places, String lookup) { answer.set(places); }
			public void onAutocompleteError(ApiRequestError error) { answer.setError(error); }
		}, "ma");
		assertEquals(ApiRequestError.CONNECTION_ERROR, answer.getError().getErrorType());
	}

	@Test
	public void currenciesComeWithTheirRates() throws Exception {
		List<CurrencyRate> rates = new CurrencyRatesFetcher().request();
		// Eight currencies. The rate and label position are checked only for the USD entry.
		assertEquals(8, rates.size());
		for (CurrencyRate rate : rates) {
			if (rate.getCode().equals("USD")) {
				assertEquals(1.08f, rate.getRate(), 0.0001f);
				assertEquals('l', rate.getLabelPosition());
			}
		}
	}

	@Test
	public void reverseGeocodingFindsTheNearestDestination() throws Exception {
		Place here = new Place();
		// A point close to Sevilla resolves to that destination, id 1003.
		here.setCoordinates(new Coordinates(37.39, -5.99));
		final StubTestEnvironment.Answer<Place> answer = new StubTestEnvironment.Answer<Place>();
		Geocoder.reverseGeocode(here, new OnGeocodingCompleteListener() {
			public void onGeocodingComplete(Place place) { answer.set(place); }
			public void onGeocodingError(ApiRequestError error) { answer.setError(error); }
		});
		Place found = answer.get();
		assertEquals(1003, found.getGeoId());
		assertEquals("Sevilla", found.getGeoName());
	}

	@Test
	public void geocodingAPlaceWithoutANameReportsAnError() throws Exception {
		final StubTestEnvironment.Answer<Place> answer = new StubTestEnvironment.Answer<Place>();
		// A new Place has neither name nor coordinates set, and the geocoder answers through
		// onGeocodingError.
		Geocoder.geocode(new Place(), new OnGeocodingCompleteListener() {
			public void onGeocodingComplete(Place place) { answer.set(place); }
			public void onGeocodingError(ApiRequestError error) { answer.setError(error); }
		});
		assertEquals(6, answer.getError().getErrorType());
	}

	@Test
	public void placeDataByNameBringsItsPointsOfInterest() throws Exception {
		final StubTestEnvironment.Answer<Place> answer = new StubTestEnvironment.Answer<Place>();
		// Id 0 with a name means lookup by name. The result fills in id 1002 and two points of
		// interest, and marks the place complete.
		Geocoder.fillInPlaceData(place(0, "Barcelona, Spain"), new OnPlaceDataCompleteListener() {
			public void onSearchPlaceDataComplete(Place place) { answer.set(place); }
			public void onSearchPlaceCompletionError(ApiRequestError error) { answer.setError(error); }
		});
		Place place = answer.get();
		assertEquals(1002, place.getGeoId());
		assertEquals(2, place.getPOIs().size());
		assertEquals("Sagrada Família", place.getPOIs().get(0).getName());
		assertTrue(place.isPlaceDataComplete());
	}

	@Test
	public void hotelAvailabilityPricesEachBoardForTheStay() {
		HotelAvailability availability = new HotelFetcher().request(hotelSearch(place(1002, "Barcelona"), 3, 2));
		// Passing the error description as the message shows the API's reason if the search fails.
		assertFalse(availability.getErrorDesc(), availability.isError());
		assertEquals(3, availability.getNumHotels());
		// 2 adults, 3 nights at 55 a night each, room only; breakfast adds 11 a guest a night.
		Hotel rambla = hotel(availability, 201);
		// 55 a night × 2 adults × 3 nights = 330.
		assertEquals(330f, rambla.getRatePrice("nin"), 0.001f);
		// Breakfast adds 11 × 2 guests × 3 nights = 66, so 330 + 66 = 396.
		assertEquals(396f, rambla.getRatePrice("bri"), 0.001f);
		// The best seller comes first.
		assertEquals(201, availability.getHotels().get(0).getId());
		Hotel seaView = hotel(availability, 202);
		// Hotel 202 is discounted, lists four important amenities and offers four rates.
		assertTrue(seaView.hasDiscount());
		assertEquals(4, seaView.getAmenitiesList().getImportantAmenities().size());
		assertEquals(4, seaView.getRates().size());
	}

	@Test
	public void hotelPricesGrowWithNightsAndGuests() {
		float threeNights = hotel(new HotelFetcher().request(hotelSearch(place(1002, null), 3, 2)), 201).getRatePrice("nin");
		float sixNights = hotel(new HotelFetcher().request(hotelSearch(place(1002, null), 6, 2)), 201).getRatePrice("nin");
		float threeAdults = hotel(new HotelFetcher().request(hotelSearch(place(1002, null), 3, 3)), 201).getRatePrice("nin");
		// Six nights cost twice three nights, and 3 adults cost 1.5 times 2 adults, so price grows
		// linearly with both nights and guests.
		assertEquals(2 * threeNights, sixNights, 0.001f);
		assertEquals(1.5f * threeNights, threeAdults, 0.001f);
	}

	@Test
	public void hotelsWithoutRoomForTheGuestsAreLeftOut() {
		// A single room for four adults leaves only hotel 202.
		HotelAvailability fourInARoom = new HotelFetcher().request(hotelSearch(place(1002, null), 2, 4));
		assertEquals(1, fourInARoom.getNumHotels());
		assertEquals(202, fourInARoom.getHotels().get(0).getId());
		// Three rooms of two adults leave out hotel 203.
		HotelAvailability threeRooms = new HotelFetcher().request(hotelSearch(place(1002, null), 2, 2, 2, 2));
		assertEquals(2, threeRooms.getNumHotels());
		assertEquals(null, hotel(threeRooms, 203));
	}

	@Test
	public void aPlaceWithoutHotelsGivesNoHotelsAndAnUnknownPlaceAnError() {
		// A known place with no hotels is not an error: it gives zero hotels.
		HotelAvailability toledo = new HotelFetcher().request(hotelSearch(place(1007, "Toledo"), 2, 2));
		assertFalse(toledo.isError());
		assertEquals(0, toledo.getNumHotels());
		HotelAvailability nowhere = new HotelFetcher().request(hotelSearch(place(0, "Atlantis"), 2, 2));
		assertTrue(nowhere.isError());
		// getError returns an Integer, so the constant is boxed and the two are compared as
		// objects.
		assertEquals(Integer.valueOf(ApiRequestError.API_ERROR), nowhere.getError());
		assertEquals("Unknown destination", nowhere.getErrorDesc());
	}

	@Test
	public void hotelPicturesAreImagesTheAppCanLoad() throws Exception {
		// The second argument is passed as null.
		List<HotelPicture> pictures = new HotelPictureFetcher().request(101, null);
		assertEquals(4, pictures.size());
		// Opens the first picture's URL directly, as the app's image loading would.
		HttpURLConnection connection = (HttpURLConnection) new URL(pictures.get(0).getUrl()).openConnection();
		assertEquals(200, connection.getResponseCode());
		assertEquals("image/png", connection.getContentType());
		InputStream in = connection.getInputStream();
		// 0x89 followed by 'P' is how the PNG signature begins, so the body is an actual PNG and
		// not just labelled as one.
		assertEquals(0x89, in.read());
		assertEquals('P', in.read());
		in.close();
	}

	@Test
	public void hotelReviewsComeBySourceWithTheirMeanRating() throws Exception {
		HotelReviewsList reviews = new HotelReviewsListFetcher().request(101);
		assertFalse(reviews.isError());
		// Two reviews from the first source, with a mean rating of 8.5.
		assertEquals(2, reviews.getTalderoReviews().getTotalReviews());
		assertEquals(8.5f, reviews.getTalderoReviews().getRating(), 0.001f);
		assertEquals("Perfect location", reviews.getTalderoReviews().getReviews().get(0).getTitle());
		// The second source holds one review.
		assertEquals(1, reviews.getTripAdvisorReviews().getReviews().size());
		// An unknown hotel id gives an error, not an empty list.
		assertTrue(new HotelReviewsListFetcher().request(999).isError());
	}

	/**
	 * Leaves 30 days from now and returns 33 days from now. oneWay drops the return journey, and a
	 * null flightClass leaves the class open.
	 */
	private static FlightSearch flightSearch(int from, int to, boolean oneWay, Character flightClass) {
		FlightSearch search = new FlightSearch();
		search.setPlace(place(from, null));
		search.setPlaceTo(place(to, null));
		search.setDateIn(StubTestEnvironment.daysFromNow(30));
		search.setDateOut(StubTestEnvironment.daysFromNow(33));
		search.setIsOneWay(oneWay);
		search.setFlightClass(flightClass);
		return search;
	}

	/**
	 * Ids of the options in one journey of the service; index 0 is the way out and index 1 the way
	 * back.
	 */
	private static List<String> optionIds(FlightService service, int journey) {
		List<String> ids = new ArrayList<String>();
		for (FlightOptionId id : service.getJourneys().get(journey).getOptionIds()) ids.add(id.getId());
		return ids;
	}

	@Test
	public void roundTripFlightsAreGroupedIntoPricedServices() {
		FlightAvailability availability = new FlightAvailabilityFetcher().request(flightSearch(2001, 2002, false, null));
		assertFalse(availability.getErrorDesc(), availability.isError());
		// Three ways out (two direct, one through Lisbon) by three back.
		assertEquals(9, availability.getNumServices());
		// Cheapest: 42 each way, departure taxes 14.60 and 13.90, booking fee 4.50.
		FlightService cheapest = availability.getServices().get(0);
		// 42 + 42 in fares, plus 14.60 + 13.90 in taxes and 4.50 in fee, makes 117.
		assertEquals(117f, cheapest.getPrice().getTotalPrice(), 0.001f);
		// The cheapest service has exactly one option for each journey.
		assertEquals("[1-ZN210-Y]", optionIds(cheapest, 0).toString());
		assertEquals("[2-ZN211-Y]", optionIds(cheapest, 1).toString());
		// Options are found by id across the whole availability.
		FlightOption back = availability.getOption("2-ZN211-Y");
		assertEquals("BCN", back.getDepartureInfo().getAirport().getCode());
		// Only the end of the date-time string is checked, so the test does not depend on the run
		// date.
		assertTrue(back.getDepartureInfo().getDateTimeString().endsWith(" 09:00"));
		// Durations are in seconds: 75 minutes is 4500.
		assertEquals(Integer.valueOf(75 * 60), back.getFlightDuration());
		// The outbound and inbound departure airport lists hold two airports between them.
		assertEquals(2, availability.getOutboundDepartureAirports().size() + availability.getInboundDepartureAirports().size());
	}

	@Test
	public void theClassAskedForLimitsTheFlights() {
		FlightAvailability business = new FlightAvailabilityFetcher().request(flightSearch(2001, 2002, true, 'C'));
		// Only two services are left when business class is asked for.
		assertEquals(2, business.getNumServices());
		// The economy flight ZN210 has no business option.
		assertEquals(null, business.getOption("1-ZN210-C"));
		// Price of the first service: 49 × 2.8 = 137.20 in fare, plus 19.10 (the same 14.60
		// departure tax and 4.50 fee as the cheapest round trip's way out) gives 156.30.
		FlightService service = business.getServices().get(0);
		// A one-way search gives one journey per service.
		assertEquals(1, service.getJourneys().size());
		assertEquals("[1-QV100-C]", optionIds(service, 0).toString());
		// A connecting option carries the class code too.
		assertEquals("C", business.getOption("1-QV120+XT300-C").getClassCode());
		// 49 times 2.8 for business, plus taxes and fee.
		assertEquals(156.3f, service.getPrice().getTotalPrice(), 0.001f);
	}

	@Test
	public void connectionsHaveTwoSegmentsAndTheirLayover() {
		FlightAvailability availability = new FlightAvailabilityFetcher().request(flightSearch(2001, 2004, true, null));
		FlightOption viaBarcelona = availability.getOption("1-QV100+XT301-Y");
		assertNotNull(viaBarcelona);
		// One stop means two segments. The first segment holds the 340-minute layover, in seconds.
		assertEquals(1, viaBarcelona.getStops());
		// Leaving 07:30 in Madrid and landing 15:30 in Lisbon, which is 16:30 Madrid time, takes 9
		// hours, or 32400 seconds.
		assertEquals(340 * 60, viaBarcelona.getSegments().get(0).getScaleDuration());
		// Lisbon is an hour behind Madrid: 07:30 in Madrid to 15:30 in Lisbon.
		assertEquals(9 * 3600, viaBarcelona.getFlightDuration().intValue());
	}

	@Test
	public void noFlightsGivesAnErrorWithTheApiDescription() {
		// With no flights for the route, the result is flagged as an error with API_ERROR and the
		// API's own description.
		FlightAvailability availability = new FlightAvailabilityFetcher().request(flightSearch(2005, 2004, true, null));
		assertTrue(availability.isError());
		assertEquals(Integer.valueOf(ApiRequestError.API_ERROR), availability.getError());
		assertEquals("No flights for these places and dates", availability.getErrorDesc());
	}
}
