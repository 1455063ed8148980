/*
 * Holds one flight search result: the services, a map of option ids to options, or an error in
 * place of both. init scans every service once data is set and derives the filter ranges. These
 * are the outbound and inbound duration bounds, the sorted distinct layover counts, and the
 * name-sorted distinct airport lists. The removeFlight overloads trim options or whole services
 * afterwards. init does not recompute the derived lists after these removals.
 */
package com.taldero.flights.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlightAvailability implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String mUrl;
	
	private FlightSearch mSearch;
	
	/**
	 * A non-null error id marks the whole result as an error.
	 */
	private Integer mErrorId;
	private String mErrorDesc;
	
	private ArrayList<FlightService> mServices;
	/**
	 * Keyed by option id, as held in each journey's FlightOptionId entries.
	 */
	private HashMap<String, FlightOption> mOptions;

	/**
	 * Each duration bound stays at -1 until init runs, and also stays at -1 when init finds no
	 * services.
	 */
	private int _minOutDuration = -1;
	private int _maxOutDuration = -1;
	private int _minInDuration = -1;
	private int _maxInDuration = -1;
	/**
	 * These five lists are final and filled by init, and the getters return them directly rather
	 * than copies.
	 */
	private final List<Integer> _layovers = new ArrayList<Integer>();
	private final List<FlightAirport> _outDepAirports = new ArrayList<FlightAirport>();
	private final List<FlightAirport> _outArrAirports = new ArrayList<FlightAirport>();
	private final List<FlightAirport> _inDepAirports = new ArrayList<FlightAirport>();
	private final List<FlightAirport> _inArrAirports = new ArrayList<FlightAirport>();
	
	public boolean isError() {
		return (mErrorId != null);
	}
	
	public Integer getError() {
		return mErrorId;
	}
	
	public void setError(Integer error) {
		mErrorId = error;
	}
	
	public String getErrorDesc() {
		return mErrorDesc;
	}
	
	public void setErrorDesc(String errorDesc) {
		mErrorDesc = errorDesc;
	}
	
	/**
	 * The result has an error id but null services and options, so getNumServices returns 0 and
	 * init returns at once.
	 */
	public static FlightAvailability createError(int errorId, String errorDescription ) {
		FlightAvailability f = new FlightAvailability();
		f.setError(errorId);
		f.setErrorDesc(errorDescription);
		return f;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public void setUrl(String url) {
		mUrl = url;
	}
	
	public ArrayList<FlightService> getServices() {
		return mServices;
	}
	
	public void setServices(ArrayList<FlightService> services) {
		mServices = services;
	}
	
	public void setOptions(HashMap<String, FlightOption> options) {
		mOptions = options;
	}
	
	public int getNumServices() {
	    // An error result reports 0 services even if a services list has been set.
	    if (isError())
	    {
	        return 0;
	    }
	    else
	    {
	        return (mServices != null ? mServices.size() : 0);
	    }
	}
	
	public FlightOption getOption( String id  )
	{
		return mOptions.get(id);
	}
	
	public FlightSearch getSearcher()
	{
		return mSearch;
	}
	
	public void setSearcher( FlightSearch searcher )
	{
		// Stores what copy() returns rather than the instance passed in.
		mSearch = searcher.copy();
	}
	
	public int getMaxOutboundDuration() {
		return _maxOutDuration;
	}
	
	public int getMinOutboundDuration() {
		return _minOutDuration;
	}
	
	public int getMaxInboundDuration() {
		return _maxInDuration;
	}
	
	public int getMinInboundDuration() {
		return _minInDuration;
	}
	
	public List<FlightAirport> getOutboundDepartureAirports() {
		return _outDepAirports;
	}
	
	public List<FlightAirport> getOutboundArrivalAirports() {
		return _outArrAirports;
	}
	
	public List<FlightAirport> getInboundDepartureAirports() {
		return _inDepAirports;
	}
	
	public List<FlightAirport> getInboundArrivalAirports() {
		return _inArrAirports;
	}
	
	public List<Integer> getLayoversList() {
		return _layovers;
	}
	
	/**
	 * Must run after setServices and setOptions, because every option id in every journey is
	 * looked up in the options map. Journey 0 holds the outbound options and, unless the service
	 * is one-way, journey 1 holds the inbound ones.
	 */
	public void init() {
		if (mServices == null || mServices.isEmpty()) {
			return;
		}
		final Set<Integer> layovers = new HashSet<Integer>();
		final Set<FlightAirport> outDepAirports = new HashSet<FlightAirport>();
		final Set<FlightAirport> outArrAirports = new HashSet<FlightAirport>();
		final Set<FlightAirport> inDepAirports = new HashSet<FlightAirport>();
		final Set<FlightAirport> inArrAirports = new HashSet<FlightAirport>();
		// The ranges cover the options of all services. If no option has a duration, they stay at
		// MAX_VALUE and MIN_VALUE.
		_minOutDuration = _minInDuration = Integer.MAX_VALUE;
		_maxOutDuration = _maxInDuration = Integer.MIN_VALUE;
		
		for(FlightService service : mServices) {
			final List<FlightJourney> journeys = service.getJourneys();
			final List<FlightOptionId> outboundOptions = journeys.get(0).getOptionIds();
			// Tracks the most stops over all outbound and inbound options of this one service,
			// giving one layover value per service.
			int maxStops = Integer.MIN_VALUE;
			for (FlightOptionId id : outboundOptions) {
				final FlightOption option = getOption(id.getId());
				final Integer duration = option.getFlightDuration();
				// Options without a duration still count for stops and airports but do not move
				// the duration bounds.
				if (duration != null) {
					if (duration > _maxOutDuration)
						_maxOutDuration = duration;
					if (duration < _minOutDuration)
						_minOutDuration = duration;
				}
				if (option.getStops() > maxStops)
					maxStops = option.getStops();
				outDepAirports.add(option.getDepartureInfo().getAirport());
				outArrAirports.add(option.getArrivalInfo().getAirport());
			}
			
			if (!service.isOneWay()) {
				final List<FlightOptionId> inboundOptions = journeys.get(1).getOptionIds();
				for (FlightOptionId id : inboundOptions) {
					final FlightOption option = getOption(id.getId());
					final Integer duration = option.getFlightDuration();
					if (duration != null) {
						if (duration > _maxInDuration)
							_maxInDuration = duration;
						if (duration < _minInDuration)
							_minInDuration = duration;
					}
					if (option.getStops() > maxStops)
						maxStops = option.getStops();
					inDepAirports.add(option.getDepartureInfo().getAirport());
					inArrAirports.add(option.getArrivalInfo().getAirport());
				}
			}
			
			// For example, two services whose worst options have 1 and 0 stops, plus a third with
			// 1, leave the set {0, 1}, sorted into [0, 1].
			layovers.add(maxStops);
		}
		
		_layovers.addAll(layovers);
		Collections.sort(_layovers);
		
		buildAndSortAirportList(_outDepAirports, outDepAirports);
		buildAndSortAirportList(_outArrAirports, outArrAirports);
		buildAndSortAirportList(_inDepAirports, inDepAirports);
		buildAndSortAirportList(_inArrAirports, inArrAirports);
	}
	
	/**
	 * The set has already removed duplicates using FlightAirport.equals, and the list is then
	 * sorted by airport name with String.compareTo, so the order is case-sensitive.
	 */
	private void buildAndSortAirportList(List<FlightAirport> airportList, Set<FlightAirport> airportSet) {
		airportList.addAll(airportSet);
		Collections.sort(airportList, new Comparator<FlightAirport>() {
			@Override
			public int compare(FlightAirport lhs, FlightAirport rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});
	}
	
	/**
	 * Removes the option from the map and from every journey that lists it. A service is dropped
	 * once one of its journeys is left with no options. Services are gathered first and removed
	 * after the loop, so the list is not changed while it is being indexed.
	 */
	public void removeFlight( String id )
	{
		FlightOption fo = mOptions.remove(id);
		// An id not in the map leaves the services untouched.
		if( fo == null)
			return;
		
		ArrayList<FlightService> toRemove = new ArrayList<FlightService>();
		
		for( int i = 0; i < mServices.size(); i++ )
		{
			FlightService fs =  mServices.get(i);
			
			if( fs.containsOption(id))
			{
				for( int j = 0; j < fs.getJourneys().size(); j++)
				{
					FlightJourney fj = fs.getJourneys().get(j);
					
					if( fj.removeOption(id) && fj.hasNoOptions())
					{
						toRemove.add(fs);
					}
				}
			}
		}
		
		// If a service was queued more than once, removeAll still removes it.
		mServices.removeAll(toRemove);
	}
	
	/**
	 * Removes only the first service with this id and reports whether one was found.
	 */
	public boolean removeFlight( int serviceId )
	{
		for( int i = 0; i < mServices.size(); i++)
		{
			if (mServices.get(i).getId() == serviceId)
			{
				mServices.remove(i);
				return true;
			}
		}
		
		return false;
	}
}
