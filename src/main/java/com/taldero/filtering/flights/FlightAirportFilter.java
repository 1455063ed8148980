/*
 * Keeps a flight option only when its departure airport, or its arrival airport when built with
 * isDeparture false, is one of a fixed list of airports.
 */
package com.taldero.filtering.flights;

import com.taldero.flights.model.FlightAirport;
import com.taldero.flights.model.FlightOption;

import java.util.ArrayList;
import java.util.List;

public class FlightAirportFilter implements IFlightFilter
{
  private final List<FlightAirport> _desiredAirports;
  private final boolean             _isDeparture;

  public FlightAirportFilter(List<FlightAirport> desiredAirports, boolean isDeparture)
  {
    _desiredAirports = desiredAirports;
    _isDeparture = isDeparture;
  }

  public boolean passesFilter(FlightOption option)
  {
    FlightAirport  airport = _isDeparture ? option.getDepartureInfo().getAirport() : option.getArrivalInfo().getAirport();
    // Matching uses List.contains, so it depends on FlightAirport.equals, and an empty list
    // rejects every option.
    return _desiredAirports.contains(airport);
  }

  public List<FlightAirport> getDesiredAirports()
  {
    return _desiredAirports;
  }

  public FlightAirportFilter deepCopy()
  {
    // The new list is separate from this one, but the FlightAirport elements in it are shared.
    List<FlightAirport> desiredAirports = new ArrayList<FlightAirport>(_desiredAirports.size());
    
    for (FlightAirport fa : _desiredAirports)
    {
      desiredAirports.add(fa);
    }
    
    return new FlightAirportFilter(desiredAirports, _isDeparture);
  }
}
