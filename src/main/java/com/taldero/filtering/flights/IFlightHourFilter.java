/*
 * Hour filter type used by FlightOptionFilterer; it redeclares passesFilter and adds no methods.
 */
package com.taldero.filtering.flights;

import com.taldero.flights.model.FlightOption;

public interface IFlightHourFilter extends IFlightFilter
{
  public boolean passesFilter(FlightOption option);

}
