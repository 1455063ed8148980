/*
 * Holds the flight option filters for each direction and applies them all at once. Duration, hour
 * and airport filters are stored separately for outbound and inbound journeys, but one layover
 * limit is shared by both directions. A null filter slot means that criterion is not applied, so a
 * new or cleared instance passes every option. The add, remove and clear methods keep the desired
 * layover counts and _maxLayovers in step, and passesAllFilters reads only _maxLayovers.
 */
package com.taldero.filtering.flights;

import com.taldero.flights.model.FlightOption;

import java.util.ArrayList;

public class FlightOptionFilterer
{
  private FlightDurationFilter  _outboundDurationFilter       = null;
  private FlightDurationFilter  _inboundDurationFilter        = null;

  private IFlightHourFilter     _outboundDepartureHourFilter  = null;
  private IFlightHourFilter     _outboundArrivalHourFilter    = null;
  private IFlightHourFilter     _inboundDepartureHourFilter   = null;
  private IFlightHourFilter     _inboundArrivalHourFilter     = null;

  /**
   * -1 means there is no layover limit; otherwise it holds the largest count in _desiredLayovers.
   */
  private int                   _maxLayovers        = -1;
  private final ArrayList<Integer> _desiredLayovers    = new ArrayList<Integer>();

  private FlightAirportFilter _outboundDepartureAirportFilter = null;
  private FlightAirportFilter _outboundArrivalAirportFilter   = null;
  private FlightAirportFilter _inboundDepartureAirportFilter  = null;
  private FlightAirportFilter _inboundArrivalAirportFilter    = null;
  
  /**
   * Runs one direction's filters in a fixed order and returns false at the first filter that
   * rejects the option, so the later filters are not evaluated.
   */
  public boolean passesAllFilters(FlightOption option, boolean isOutbound)
  {
    if (isOutbound)
    {
      if (_outboundDurationFilter != null && !_outboundDurationFilter.passesFilter(option)) return false;
      if (_outboundDepartureHourFilter != null && !_outboundDepartureHourFilter.passesFilter(option)) return false;
      if (_outboundArrivalHourFilter != null && !_outboundArrivalHourFilter.passesFilter(option)) return false;
      // Layovers are counted as segments minus one. With three segments (two layovers) and
      // _maxLayovers 1, the option is rejected.
      if (_maxLayovers > -1 && option.getSegments().size() - 1 > _maxLayovers) return false;
      if (_outboundDepartureAirportFilter != null && !_outboundDepartureAirportFilter.passesFilter(option)) return false;
      if (_outboundArrivalAirportFilter != null && !_outboundArrivalAirportFilter.passesFilter(option)) return false;
      return true;
    }
    else
    {
      if (_inboundDurationFilter != null && !_inboundDurationFilter.passesFilter(option)) return false;      
      if (_inboundDepartureHourFilter != null && !_inboundDepartureHourFilter.passesFilter(option)) return false;
      if (_inboundArrivalHourFilter != null && !_inboundArrivalHourFilter.passesFilter(option)) return false;
      if (_maxLayovers > -1 && option.getSegments().size() - 1 > _maxLayovers) return false;
      if (_inboundDepartureAirportFilter != null && !_inboundDepartureAirportFilter.passesFilter(option)) return false;
      if (_inboundArrivalAirportFilter != null && !_inboundArrivalAirportFilter.passesFilter(option)) return false;
      return true;
    }
  }

  public void setOutboundDurationFilter(FlightDurationFilter filter)
  {
    _outboundDurationFilter = filter;
  }

  public FlightDurationFilter getOutboundDurationFilter()
  {
    return _outboundDurationFilter;
  }

  public void setInboundDurationFilter(FlightDurationFilter filter)
  {
    _inboundDurationFilter = filter;
  }

  public FlightDurationFilter getInboundDurationFilter()
  {
    return _inboundDurationFilter;
  }

  public void setOutboundDepartureHourFilter(IFlightHourFilter filter)
  {
    _outboundDepartureHourFilter = filter;
  }

  public IFlightHourFilter getOutboundDepartureHourFilter()
  {
    return _outboundDepartureHourFilter;
  }

  public void setOutboundArrivalHourFilter(IFlightHourFilter filter)
  {
    _outboundArrivalHourFilter = filter;
  }

  public IFlightHourFilter getOutboundArrivalHourFilter()
  {
    return _outboundArrivalHourFilter;
  }

  public void setInboundDepartureHourFilter(IFlightHourFilter filter)
  {
    _inboundDepartureHourFilter = filter;
  }

  public IFlightHourFilter getInboundDepartureHourFilter()
  {
    return _inboundDepartureHourFilter;
  }

  public void setInboundArrivalHourFilter(IFlightHourFilter filter)
  {
    _inboundArrivalHourFilter = filter;
  }

  public IFlightHourFilter getInboundArrivalHourFilter()
  {
    return _inboundArrivalHourFilter;
  }

  public int getMaxLayovers()
  {
    return _maxLayovers;
  }

  /**
   * Adds a layover count only once and raises _maxLayovers when the new count is larger. Adding 0
   * and then 2 gives the list [0, 2] and a maximum of 2.
   */
  public void addDesiredLayover(int numLayovers)
  {
    Integer key = numLayovers;
    if (!_desiredLayovers.contains(key))
    {
      _desiredLayovers.add(key);
    }
    if (numLayovers > _maxLayovers)
    {
      _maxLayovers = numLayovers; 
    }
  }

  public void removeDesiredLayover(int numLayovers)
  {
    // Boxing first makes ArrayList.remove(Object) remove the value, instead of remove(int)
    // treating numLayovers as an index.
    Integer key = numLayovers;
    _desiredLayovers.remove(key);
    // The maximum is recomputed from the remaining values even when numLayovers was not in the
    // list. Removing 2 from [0, 2] leaves a maximum of 0.
    if (_desiredLayovers.isEmpty())
    {
      _maxLayovers = -1;
    }
    else
    {
      // Starts at 0, so a non-empty list never gives a maximum below 0.
      int numLayoversKept = 0;
      for (int desired : _desiredLayovers)
      {
        if (desired > numLayoversKept)
        {
          numLayoversKept = desired;
        }
      }
      _maxLayovers = numLayoversKept;
    }
  }

  /**
   * Returns the live list, and changes made through it do not update _maxLayovers.
   */
  public ArrayList<Integer> getDesiredLayovers()
  {
    return _desiredLayovers;
  }

  public void setOutboundDepartureAirportFilter(FlightAirportFilter filter)
  {
    _outboundDepartureAirportFilter = filter;
  }

  public FlightAirportFilter getOutboundDepartureAirportFilter()
  {
    return _outboundDepartureAirportFilter;
  }

  public void setOutboundArrivalAirportFilter(FlightAirportFilter filter)
  {
    _outboundArrivalAirportFilter = filter;
  }

  public FlightAirportFilter getOutboundArrivalAirportFilter()
  {
    return _outboundArrivalAirportFilter;
  }

  public void setInboundDepartureAirportFilter(FlightAirportFilter filter)
  {
    _inboundDepartureAirportFilter = filter;
  }

  public FlightAirportFilter getInboundDepartureAirportFilter()
  {
    return _inboundDepartureAirportFilter;
  }

  public void setInboundArrivalAirportFilter(FlightAirportFilter filter)
  {
    _inboundArrivalAirportFilter = filter;
  }

  public FlightAirportFilter getInboundArrivalAirportFilter()
  {
    return _inboundArrivalAirportFilter;
  }

  /**
   * Empties the layover list and resets the limit to -1, so layovers no longer restrict options.
   */
  public void clearDesiredLayovers()
  {
    _desiredLayovers.clear();
    _maxLayovers  = -1;
  }

  /**
   * Drops every filter and the layover selection, after which isClear returns true.
   */
  public void clear()
  {
    _outboundDurationFilter = null;
    _inboundDurationFilter = null;
    _outboundDepartureHourFilter = null;
    _outboundArrivalHourFilter = null;
    _inboundDepartureHourFilter = null;
    _inboundArrivalHourFilter = null;
    _outboundDepartureAirportFilter = null;
    _outboundArrivalAirportFilter = null;
    _inboundDepartureAirportFilter = null;
    _inboundArrivalAirportFilter = null;    
    clearDesiredLayovers();
  }

  /**
   * Checks _desiredLayovers rather than _maxLayovers. The two agree as long as the list is changed
   * only through this class's methods.
   */
  public boolean isClear()
  {
    return (_outboundDurationFilter == null &&
            _outboundArrivalHourFilter == null &&
            _outboundDepartureHourFilter == null &&
            _inboundDurationFilter == null &&
            _inboundArrivalHourFilter == null &&
            _inboundDepartureHourFilter == null && 
            _outboundDepartureAirportFilter == null &&
            _outboundArrivalAirportFilter == null &&
            _inboundDepartureAirportFilter == null &&
            _inboundArrivalAirportFilter == null &&
            _desiredLayovers.isEmpty());
  }
}
