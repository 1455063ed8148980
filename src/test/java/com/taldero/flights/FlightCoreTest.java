/*
 * Parses a stored flight availability JSON and checks the model built from it and the ranges init
 * derives across services. It also checks an API error answer with no services, and how
 * FlightOptionFilterer settings narrow the services returned by FlightServiceFilterer.
 */
package com.taldero.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldero.filtering.flights.FlightDurationFilter;
import com.taldero.filtering.flights.FlightOptionFilterer;
import com.taldero.filtering.flights.FlightServiceFilterer;
import com.taldero.flights.model.FlightAirport;
import com.taldero.flights.model.FlightAvailability;
import com.taldero.flights.model.FlightOption;
import com.taldero.flights.model.FlightService;
import com.taldero.flights.parser.FlightAvailabilityParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class FlightCoreTest {

	/**
	 * Reads the resource as UTF-8 and parses it without calling init; tests that need the derived
	 * ranges call init themselves.
	 */
	private static FlightAvailability parse() throws Exception {
		String json = new String(FlightCoreTest.class.getResourceAsStream("/json/flight_availability.json").readAllBytes(), StandardCharsets.UTF_8);
		return new FlightAvailabilityParser().parse(new JSONObject(json));
	}

	private static List<String> names(List<FlightAirport> airports) {
		List<String> names = new ArrayList<String>();
		for (FlightAirport airport : airports) names.add(airport.getName());
		return names;
	}

	private static List<Integer> ids(List<FlightService> services) {
		List<Integer> ids = new ArrayList<Integer>();
		for (FlightService service : services) ids.add(service.getId());
		return ids;
	}

	@Test
	public void parsesFlightAvailability() throws Exception {
		FlightAvailability availability = parse();
		// Called before reading the duration ranges, layovers and arrival airports, which the
		// assertion message below says span every service.
		availability.init();

		assertEquals(2, availability.getNumServices());
		FlightService first = availability.getServices().get(0);
		assertEquals("i1", first.getJourneys().get(1).getOptionIds().get(0).getId());
		assertEquals(2, first.getPrice().getTotalAdults());
		assertTrue(availability.getServices().get(1).isMultiProvider());
		FlightOption o2 = availability.getOption("o2");
		assertEquals(1, o2.getStops());
		assertEquals("4", o2.getDepartureInfo().getAirport().getTerminal());
		assertEquals("Iberia", availability.getOption("o1").getAirline().getName());

		// Each bound is taken over both services, not only the first.
		assertEquals("ranges span every service", 7200, availability.getMinOutboundDuration());
		assertEquals(18000, availability.getMaxOutboundDuration());
		assertEquals(7500, availability.getMinInboundDuration());
		assertEquals(20000, availability.getMaxInboundDuration());
		assertEquals(Arrays.asList(0, 1), availability.getLayoversList());
		assertEquals(Arrays.asList("London Gatwick", "London Heathrow"), names(availability.getOutboundArrivalAirports()));
	}

	@Test
	public void parsesApiErrorWithoutServices() throws Exception {
		FlightAvailability availability = new FlightAvailabilityParser().parse(new JSONObject("{\"errorId\": 2, \"errorDesc\": \"No flights\"}"));

		assertTrue(availability.isError());
		assertEquals(0, availability.getNumServices());
		// An error answer leaves the service count at 0 and the url unset instead of failing the
		// parse.
		assertNull(availability.getUrl());
	}

	@Test
	public void filtersFlightOptions() throws Exception {
		FlightAvailability availability = parse();
		FlightServiceFilterer serviceFilterer = new FlightServiceFilterer(availability);

		FlightOptionFilterer filter = new FlightOptionFilterer();
		filter.setOutboundDurationFilter(new FlightDurationFilter(0, 10000));
		// An outbound cap of 10000 keeps only service 1. The filter is cleared between checks so
		// that settings do not add up.
		assertEquals(Arrays.asList(1), ids(serviceFilterer.getFilteredServices(filter)));

		filter.clear();
		filter.addDesiredLayover(1);
		assertEquals(Arrays.asList(2), ids(serviceFilterer.getFilteredServices(filter)));

		filter.clear();
		filter.setInboundDurationFilter(new FlightDurationFilter(0, 5000));
		// An inbound cap of 5000 is below the smallest inbound duration, 7500, so no service is
		// left.
		assertTrue(serviceFilterer.getFilteredServices(filter).isEmpty());
	}
}
