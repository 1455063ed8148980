/*
 * Parses a stored hotel availability JSON and checks the hotels, rates and ranges read after init,
 * plus an API error answer. It also checks the filter and order settings of HotelFilterer and that
 * a copied search keeps its rooms. Tests built on parseAndInit get a list holding hotel 2 and then
 * hotel 1.
 */
package com.taldero.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldero.filtering.hotels.AmenityType;
import com.taldero.filtering.hotels.HotelFilterer;
import com.taldero.filtering.hotels.HotelListOrderer;
import com.taldero.filtering.hotels.OrderCriteria;
import com.taldero.generic.model.Place;
import com.taldero.hotel.model.BoardType;
import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.HotelAvailability;
import com.taldero.hotel.model.HotelOccupancy;
import com.taldero.hotel.model.HotelSearch;
import com.taldero.hotel.parser.HotelAvailabilityParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class HotelCoreTest {

	/**
	 * Loads a test resource from the /json/ folder as UTF-8 text.
	 */
	static String resource(String name) throws IOException {
		return new String(HotelCoreTest.class.getResourceAsStream("/json/" + name).readAllBytes(), StandardCharsets.UTF_8);
	}

	private static HotelAvailability parseAndInit() throws Exception {
		HotelAvailability availability = new HotelAvailabilityParser().parse(new JSONObject(resource("hotel_availability.json")));
		// init is given null here; the order, price range, boards and amenities asserted below are
		// all read after this call.
		availability.init(null);
		return availability;
	}

	private static List<Integer> ids(List<Hotel> hotels) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Hotel hotel : hotels) ids.add(hotel.getId());
		return ids;
	}

	@Test
	public void parsesHotelAvailability() throws Exception {
		HotelAvailability availability = parseAndInit();

		assertEquals("hotel without a priced, boarded rate left out; best seller first", Arrays.asList(2, 1), ids(availability.getHotels()));
		// Index 1 is Alpha Inn, because the best seller is listed first.
		Hotel alpha = availability.getHotels().get(1);
		assertEquals("Alpha Inn", alpha.getName());
		assertEquals(2, alpha.getRates().size());
		// Alpha's lowest price, 80, is also the availability's minimum price.
		assertEquals(80f, alpha.getLowestPrice(), 0f);
		assertEquals("hbi", alpha.getRates().get(1).getBoard());
		assertTrue(alpha.getRates().get(1).hasDiscount());
		assertEquals(40.42, alpha.getCoordinates().getLat(), 1e-9);
		assertEquals(1, alpha.getAmenitiesList().getImportantAmenities().size());
		assertEquals("wifi", alpha.getAmenitiesList().getImportantAmenities().get(0).getID());

		assertEquals(80f, availability.getMinPrice(), 0f);
		assertEquals(200f, availability.getMaxPrice(), 0f);
		assertEquals(Arrays.asList(BoardType.BRI, BoardType.HBI), availability.getBoardTypes());
		assertEquals(Arrays.asList(AmenityType.WIFI), availability.getAmenityTypes());
	}

	@Test
	public void parsesApiErrorWithoutHotels() throws Exception {
		HotelAvailability availability = new HotelAvailabilityParser().parse(new JSONObject("{\"errorId\": 3, \"errorDesc\": \"Unknown place\"}"));

		assertTrue(availability.isError());
		assertEquals("Unknown place", availability.getErrorDesc());
		// An error answer keeps its description and leaves the hotel list null, not empty.
		assertNull(availability.getHotels());
	}

	@Test
	public void filtersAndOrdersHotels() throws Exception {
		List<Hotel> hotels = parseAndInit().getHotels();

		HotelFilterer filterer = new HotelFilterer();
		filterer.setOrderer(new HotelListOrderer(OrderCriteria.NAME, true));
		// Ordering by name ascending puts hotel 1 first, while ordering by price descending puts
		// hotel 2 first.
		assertEquals(Arrays.asList(1, 2), ids(filterer.filterHotels(hotels)));
		filterer.setOrderer(new HotelListOrderer(OrderCriteria.PRICE, false));
		assertEquals(Arrays.asList(2, 1), ids(filterer.filterHotels(hotels)));

		// With a range of 100 to 250, only hotel 2 remains, since Alpha's lowest price is 80.
		filterer.setPriceRange(100, 250);
		assertEquals(Arrays.asList(2), ids(filterer.filterHotels(hotels)));
		filterer.setPriceRangeFilter(null);
		// Relabelling Alpha's second rate as HBI makes the board filter keep only hotel 1.
		hotels.get(1).getRates().get(1).setBoard("HBI");
		filterer.setBoardFilter("HBI");
		assertEquals(Arrays.asList(1), ids(filterer.filterHotels(hotels)));
		// Asking for board hbi within 0 to 1000 picks the relabelled rate, so the best price
		// becomes 120.5.
		hotels.get(1).calculateBestPrice("hbi", 0, 1000);
		assertEquals(120.5f, hotels.get(1).getBestPrice(), 0f);
		filterer.clearBoardFilter();
		filterer.setNameToFilter("HOTEL");
		assertEquals(Arrays.asList(2), ids(filterer.filterHotels(hotels)));
		// clear drops the name filter, so only the rating range of 3.5 to 4.5 applies and hotel 1
		// is left.
		filterer.clear();
		filterer.setRatingRange(3.5f, 4.5f);
		assertEquals(Arrays.asList(1), ids(filterer.filterHotels(hotels)));
		filterer.clear();
		filterer.addAmenityFilterType(AmenityType.WIFI);
		assertEquals(Arrays.asList(1), ids(filterer.filterHotels(hotels)));
	}

	@Test
	public void unlistedAmenityDoesNotPassAsWifi() throws Exception {
		HotelFilterer filterer = new HotelFilterer();
		filterer.addAmenityFilterType(AmenityType.WIFI);

		// Only hotel 1 lists wifi among its important amenities, so hotel 2 is filtered out.
		assertEquals(Arrays.asList(1), ids(filterer.filterHotels(parseAndInit().getHotels())));
	}

	@Test
	public void copiedSearchKeepsItsRooms() {
		HotelSearch search = new HotelSearch();
		search.setPlace(new Place());
		HotelOccupancy single = new HotelOccupancy();
		single.setAdults(1);
		search.addOccupancy(single);

		HotelSearch copy = search.copy();

		// The search starts with one room, so adding a single room makes two, and the copy gives
		// the same occupancy JSON.
		assertEquals(2, copy.getNumRooms());
		assertEquals(search.getOccupancyJson(), copy.getOccupancyJson());
	}
}
