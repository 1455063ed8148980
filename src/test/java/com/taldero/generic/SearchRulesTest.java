/*
 * Checks small model and utility rules: building the occupancy JSON, independent copies of rooms
 * and places, counting babies, day differences, and how Query builds a POST body and a GET query
 * string.
 */
package com.taldero.generic;

import static org.junit.Assert.assertEquals;

import com.taldero.downloader.MyAccountQuery;
import com.taldero.downloader.Query;
import com.taldero.flights.model.FlightOccupancy;
import com.taldero.generic.model.Place;
import com.taldero.hotel.model.Coordinates;
import com.taldero.hotel.model.HotelOccupancy;
import com.taldero.hotel.model.HotelSearch;
import com.taldero.utils.DateUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;
import org.junit.Test;

public class SearchRulesTest {

	@Test
	public void occupancyJsonSkipsNullRoomsAndNegativeAges() {
		HotelSearch search = new HotelSearch();
		// Clearing the default room leaves a null slot that the JSON skips. The child aged -1
		// still counts toward children 2, but its age is left out of ages.
		search.setRoom(null, 0);
		HotelOccupancy room = new HotelOccupancy();
		room.setChildrenAges(new int[] {-1, 7});
		search.addOccupancy(room);

		assertEquals("[{\"adults\": 2, \"children\": 2, \"ages\": [7]}]", search.getOccupancyJson());
	}

	@Test
	public void clonedRoomAndCopiedPlaceKeepTheirOwnData() throws Exception {
		HotelOccupancy room = new HotelOccupancy();
		room.addChildWithAge(7);
		// Changing the clone's child age to 9 must leave the original's age at 7.
		room.clone().setAgeForChild(0, 9);
		assertEquals(Integer.valueOf(7), room.getChildrenAges().get(0));

		Place place = new Place();
		place.setCoordinates(new Coordinates());
		place.getCoordinates().setLat(40.4);
		assertEquals(40.4, place.copy().getCoordinates().getLat(), 0);
	}

	@Test
	public void aChildTurnedBabyIsCountedAsABaby() {
		FlightOccupancy occupancy = new FlightOccupancy();
		occupancy.addChildWithAge(1);
		occupancy.addChildWithAge(7);
		// Changing the second child's age from 7 to 1 makes two babies.
		occupancy.setAgeForChild(1, 1);
		assertEquals(2, occupancy.getNumBabies());
	}

	@Test
	public void countsDaysAcrossSeveralYears() {
		Calendar start = new GregorianCalendar(2023, Calendar.DECEMBER, 30);
		Calendar end = new GregorianCalendar(2026, Calendar.JANUARY, 2);

		// The span crosses several year ends and gives 734; swapping the arguments only flips the
		// sign.
		assertEquals(734, DateUtil.daysBetween(start, end));
		assertEquals(-734, DateUtil.daysBetween(end, start));
	}

	@Test
	public void postsJsonBodyAndKeepsAnAddressQueryString() throws Exception {
		MyAccountQuery post = new MyAccountQuery("customer/login", Query.RequestMethod.POST);
		post.addParameter("customer_email", "ana@example.org");
		post.addParameter("page", 2);
		post.addHeader("Content-Type", "application/json");
		// For this POST the parameters become a JSON object, so page stays the number 2 rather
		// than a string.
		JSONObject body = new JSONObject(post.buildQueryString());
		assertEquals("ana@example.org", body.getString("customer_email"));
		assertEquals(2, body.getInt("page"));

		Query get = new Query("http://127.0.0.1/geocode/json?sensor=false&address=Rio");
		get.addParameter("lang", "pt br");
		// A query string already in the address is cut from getUrl and kept at the start of the
		// built query. Added values are form-encoded, so the space becomes +.
		assertEquals("http://127.0.0.1/geocode/json", get.getUrl());
		assertEquals("sensor=false&address=Rio&lang=pt+br", get.buildQueryString());
	}
}
