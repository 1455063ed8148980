/*
 * Common contract for filters that accept or reject one flight option.
 */
package com.taldero.filtering.flights;

import com.taldero.flights.model.FlightOption;

public interface IFlightFilter
{
  public abstract boolean passesFilter(FlightOption option);

}
