/*
 * Reads one ticket entry of a train service into a TrainTicket with its ids, coach, seat, ticket
 * number, price and status.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.TrainTicket;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainTicketParser extends JsonObjectParser<TrainTicket> {
	@Override
	public TrainTicket parse( JSONObject jsonObject ) throws JSONException {
		// Assigning the Integer to an int unboxes it, so id and train_id must be present; a null
		// value throws NullPointerException here.
		int id = getInteger( jsonObject, "id" );
		int trainId = getInteger( jsonObject, "train_id" );
		String coach = getString( jsonObject, "coche" );
		String seat = getString( jsonObject, "asiento" );
		String ticketNumber = getString( jsonObject, "billete" );
		Float pvp = getFloat( jsonObject, "pvp" );
		String status = getString( jsonObject, "estado" );
		// A missing pvp price becomes 0.
		return new TrainTicket( id, trainId, coach, seat, ticketNumber, pvp == null ? 0 : pvp, status );
	}
}
