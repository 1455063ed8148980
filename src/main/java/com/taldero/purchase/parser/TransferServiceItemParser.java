/*
 * Parses a transfer service into a TransferServiceItem. Origin and destination go through
 * getTransferLocation, which never throws and yields null for an absent or unreadable location,
 * while the remaining fields are copied as strings.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.TransferLocation;
import com.taldero.purchase.model.TransferServiceItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsea la información de un traslado.
 */
public class TransferServiceItemParser extends JsonObjectParser<TransferServiceItem> {

	@Override
	public TransferServiceItem parse( JSONObject jsonObject ) throws JSONException {
		TransferLocation origin = getTransferLocation( jsonObject, "origin" );
		TransferLocation destination = getTransferLocation( jsonObject, "destination" );
		String locator = getString( jsonObject, "locator" );
		String transportNumber = getString( jsonObject, "transport_number" );
		String timeLabel = getString( jsonObject, "time_label" );
		String type = getString( jsonObject, "service_type" );
		String classLabel = getString( jsonObject, "class_type" );
		String typeLabel = getString( jsonObject, "vehicle_type" );
		String notes = getString( jsonObject, "instructions" );
		
		return new TransferServiceItem( origin, destination, locator, transportNumber, timeLabel, type, classLabel, typeLabel, notes );
	}

	/**
	 * Parsea un objeto JSON de ubicación.
	 * @param jsonObject objeto padre.
	 * @param key nombre del campo del objeto.
	 * @return ubicación parseada.
	 */
	private TransferLocation getTransferLocation( JSONObject jsonObject, String key ) {
		// Every failure in this block, including a JSONException or a NullPointerException, is
		// caught and turned into a null location, so a bad origin or destination never stops the
		// transfer from parsing.
		try {
			JSONObject locationJsonObject = getJSONObject( jsonObject, key );

			if ( locationJsonObject == null ) {
				return null;
			}

			String city = getString( locationJsonObject, "city" );
			String item = getString( locationJsonObject, "item" );

			TransferLocation.ItemType itemType = null;
			String itemTypeString = getString( locationJsonObject, "item_type" );
			// item_type accepts G or H in either case, and any other text leaves itemType null. A
			// null item_type makes contentEquals throw, so the catch returns null for the whole
			// location, not a location without a type.
			if ( itemTypeString.contentEquals( "G" ) || itemTypeString.contentEquals( "g" ) ) {
				itemType = TransferLocation.ItemType.G;
			} else if ( itemTypeString.contentEquals( "H" ) || itemTypeString.contentEquals( "h" ) ) {
				itemType = TransferLocation.ItemType.H;
			}

			return new TransferLocation( city, item, itemType );
		} catch ( Exception e ) {
			return null;
		}
	}
}
