/*
 * Builds a filtered copy of the services in a FlightAvailability, keeping only the options that
 * pass a FlightOptionFilterer. getFilteredServices stores the filterer, then for each service
 * builds new journeys that hold the ids of the passing options. It drops a service if any of its
 * journeys has no option left, and then applies the desired-layover check. Options are looked up
 * by id in the current availability, so setFlightAvailability changes the data that later calls
 * use.
 */
package com.taldero.filtering.flights;

import com.taldero.flights.model.FlightAvailability;
import com.taldero.flights.model.FlightJourney;
import com.taldero.flights.model.FlightOption;
import com.taldero.flights.model.FlightOptionId;
import com.taldero.flights.model.FlightService;

import java.util.ArrayList;

public class FlightServiceFilterer
{
  private FlightOptionFilterer _optionFilter = null;
  private FlightAvailability   _availability;
  
  public FlightServiceFilterer(FlightAvailability avail)
  {
    super();
    _availability = avail;
  }

  public void setFlightAvailability(FlightAvailability avail)
  {
    _availability = avail;
  }

  public ArrayList<FlightService> getFilteredServices(FlightOptionFilterer filter)
  {
    // Stored before the null check so the private helpers, which read _optionFilter, see this
    // filterer. A null filter returns the availability's own service list unfiltered.
    _optionFilter = filter;
    
    if (filter == null) return _availability.getServices();
    
    ArrayList<FlightService> filteredServices = new ArrayList<FlightService>();
    
    for (FlightService service : _availability.getServices())
    {
      FlightService filteredService = getFilteredService(service);
      if (filteredService != null)
      {
        // The layover selection is applied after option filtering, against the options that remain
        // in the filtered service.
        if (!hasDesiredLayovers(filteredService, filter.getDesiredLayovers()))
        {
          continue;
        }
        filteredServices.add(filteredService);
      }
    }
    
    return filteredServices;
  }

  private FlightService getFilteredService(FlightService service)
  {
    ArrayList<FlightJourney> journeys = new ArrayList<FlightJourney>();
    // Journey 0 is treated as outbound and, for a service that is not one-way, journey 1 as
    // inbound. Any further journeys are not copied.
    FlightJourney journey = service.getJourneys().get(0);
    
    //getting outbound journey options that match the criteria
    ArrayList<FlightOption> options = getFilteredJourneyOptions(journey, true);

    if (options.isEmpty()) return null;

    //create the filtered journey and add it to the resulting filtered journeys for the service
    journeys.add(getFilteredJourney(journey, options));       

    if (!service.isOneWay())
    {
      journey = service.getJourneys().get(1);

      //getting inbound journey options that match the criteria
      options = getFilteredJourneyOptions(journey, false);
      if (options.isEmpty()) return null;

      //create the filtered journey and add it to the resulting filtered journeys for the service
      journeys.add(getFilteredJourney(journey, options));
    }
    
    // Every journey of the service has at least one option that passed the filters
    return createFilteredService(service, journeys);
  }

  private ArrayList<FlightOption> getFilteredJourneyOptions(FlightJourney journey, boolean isOutboundJourney)
  {
    ArrayList<FlightOption> filteredOptions = new ArrayList<FlightOption>();
    ArrayList<FlightOptionId> optionIds = journey.getOptionIds();
    
    for(FlightOptionId optionId : optionIds)
    {
      // Needs _optionFilter to be non-null, which getFilteredServices ensures before these helpers
      // run.
      FlightOption option = _availability.getOption(optionId.getId());

      if (_optionFilter.passesAllFilters(option, isOutboundJourney))
      {
        //keep only the options that pass all filters for this direction
        filteredOptions.add(option);
      }
    }
    return filteredOptions;
  }

  /**
   * Builds a new journey with the same id and new FlightOptionId objects for the kept options, in
   * their original order.
   */
  private FlightJourney getFilteredJourney(FlightJourney journey, ArrayList<FlightOption> options)
  {
    FlightJourney filteredJourney = new FlightJourney();
    ArrayList<FlightOptionId> resultIds = new ArrayList<FlightOptionId>();
    
    filteredJourney.setId(journey.getId());
    
    for (FlightOption option : options)
    {
      FlightOptionId fopId = new FlightOptionId();
      fopId.setId(option.getOptionId());
      resultIds.add(fopId);
    }

    filteredJourney.setOptionIds(resultIds);    
    return filteredJourney;
  }

  private FlightService createFilteredService(FlightService service, ArrayList<FlightJourney> journeys)
  {
    FlightService filteredService = new FlightService();
    filteredService.setId(service.getId());
    filteredService.setServiceType(service.getServiceType());
    filteredService.setIsMultiProvider(service.isMultiProvider());
    filteredService.setIsMultiTransport(service.isMultiTransport());
    // The price and other service fields are copied unchanged from the original service, whatever
    // options were removed.
    filteredService.setPrice(service.getPrice());
    filteredService.setJourneys(journeys);
    
    return filteredService;
  }
  
  /**
   * Returns true at the first option, in any journey, whose stop count is in the list. A round
   * trip with a matching outbound option passes even if no inbound option matches, and an empty
   * list accepts every service.
   */
  private boolean hasDesiredLayovers(FlightService service, ArrayList<Integer> desiredLayovers)
  {
    if (desiredLayovers.isEmpty()) return true;
    
    for (FlightJourney journey : service.getJourneys())
    {
      for (FlightOptionId id : journey.getOptionIds())
      {
        FlightOption option = _availability.getOption(id.getId());
        // Uses getStops here, while FlightOptionFilterer counts layovers from the number of
        // segments.
        Integer numLayovers = option.getStops();
        if (desiredLayovers.contains(numLayovers))
        {
          return true;
        }
      }
    }
    
    return false;
  }

  public FlightOptionFilterer getOptionFilterer()
  {
    return _optionFilter;
  }
}
