/*
 * A journey of a flight service, holding the ids of the options that can fly it.
 */
package com.taldero.flights.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightJourney implements Serializable {
	private static final long serialVersionUID = 1L;

	private int mId;
	private ArrayList<FlightOptionId> mOptionIds;
	
	
	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public ArrayList<FlightOptionId> getOptionIds() {
		return mOptionIds;
	}

	public void setOptionIds(ArrayList<FlightOptionId> optionIds) {
		mOptionIds = optionIds;
	}

	
	/**
	 * Compares ids with equals, so the match is exact and case-sensitive.
	 */
	public boolean containsOption( String id )
	{
		for( FlightOptionId fid : mOptionIds )
		{
			if( fid.getId().equals(id) )
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Removes only the first matching id and returns whether anything was removed.
	 */
	public boolean removeOption( String optionId )
	{
		int idx = -1;
		
		for(int i=0;i<mOptionIds.size();i++ )
		{
			FlightOptionId fid = mOptionIds.get(i);
			
			if( fid.getId().equals(optionId))
			{
				idx = i;
				break;
			}
		}
		
		if ( idx != -1)
		{
			mOptionIds.remove(idx);
			return true;
		}
		else
		{
			return false;
		}
	}

	
	/**
	 * FlightAvailability.removeFlight drops the whole service when a removal leaves a journey in
	 * this state.
	 */
	public boolean hasNoOptions()
	{
		return mOptionIds.isEmpty();
	}
	
}
