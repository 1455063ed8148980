/*
 * Keeps a flight option only when its flight duration lies within a minimum and maximum, both
 * inclusive.
 */
package com.taldero.filtering.flights;

import com.taldero.flights.model.FlightOption;

public class FlightDurationFilter implements IFlightFilter
{
  public static final int MIN_DURATION = 0;
  /**
   * Equals 24 * 3600 - 1, the last second of one day.
   */
  public static final int MAX_DURATION = 86399; //23:59:59

  private final int          _minDuration;
  private final int          _maxDuration;

  public FlightDurationFilter(int minDuration, int maxDuration)
  {
    _minDuration = minDuration;
    _maxDuration = maxDuration;
  }

  /* (non-Javadoc)
   * @see com.taldero.filtering.flights.IFlightFilter#passesFilter(com.taldero.flights.model.FlightOption)
   */
  public boolean passesFilter(FlightOption option)
  {
    int duration = option.getFlightDuration();
    // Both bounds are inclusive, so with bounds 0 and 86399 a duration of exactly 86399 passes.
    return (duration >= _minDuration && duration <= _maxDuration);
  }

  public int getMaxDuration()
  {
    return _maxDuration;
  }

  public int getMinDuration()
  {
    return _minDuration;
  }
}
