/*
 * Builds a TrainServiceItem from a train service JSON object. The from and to objects go through
 * one shared TrainLocationParser, the descriptive fields are read as strings, and the tickets
 * array is parsed element by element with TrainTicketParser.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.TrainLocation;
import com.taldero.purchase.model.TrainServiceItem;
import com.taldero.purchase.model.TrainTicket;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainServiceItemParser extends JsonObjectParser<TrainServiceItem> {
	@Override
	public TrainServiceItem parse( JSONObject jsonObject ) throws JSONException {
		Integer journeyId = getInteger( jsonObject, "journey_id" );
		
		TrainLocationParser trainLocationParser = new TrainLocationParser();
		// Slot 0 holds the origin and slot 1 the destination, and they are passed to the
		// constructor in that order.
		TrainLocation[] locations = new TrainLocation[ 2 ];
		locations[ 0 ] = trainLocationParser.parse( getJSONObject( jsonObject, "from" ) );
		locations[ 1 ] = trainLocationParser.parse( getJSONObject( jsonObject, "to" ) );
		
		String id = getString( jsonObject, "id" );
		String company = getString( jsonObject, "company" );
		String trainNumber = getString( jsonObject, "trainNumber" );
		String trainType = getString( jsonObject, "trainType" );
		String trainClass = getString( jsonObject, "class" );
		String fare = getString( jsonObject, "fare" );
		
		// A missing tickets array gives an empty list.
		List<TrainTicket> ticketList = new ModelArrayParser<TrainTicket>( new TrainTicketParser() ).parse( getJSONArray( jsonObject, "tickets" ) );
		
		// A missing journey_id becomes 0; trainType is passed before trainNumber, the reverse of
		// the read order.
		return new TrainServiceItem( journeyId == null ? 0 : journeyId, locations[0], locations[1], id, company, trainType, trainNumber, trainClass, fare, ticketList );
	}
}
