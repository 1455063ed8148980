/*
 * Converts one service entry of a purchase into a ReservationItem. It reads identifiers, related
 * types, occupancy, three dates, observations and the agent, then uses the type letter to choose
 * both the JSON key and the parser for the service payload. T reads trainService, V flightService,
 * H hotelService and D packageService. Any other type makes parse return null after all earlier
 * fields were already read.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.Agent;
import com.taldero.purchase.model.DateInfo;
import com.taldero.purchase.model.ItemOccupancy;
import com.taldero.purchase.model.Observation;
import com.taldero.purchase.model.ReservationItem;
import com.taldero.purchase.model.ServiceItem;
import com.taldero.purchase.model.ServiceItemType;
import com.taldero.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationItemParser extends JsonObjectParser<ReservationItem> {
	@Override
	public ReservationItem parse( JSONObject jsonObject ) throws JSONException {
		int itemId = getInt( jsonObject, "itemId" );
		int serviceId = getInt( jsonObject, "serviceId" );
		int purchaseId = getInt( jsonObject, "purchaseId" );
		
		// relatedTypes is a comma-separated list, e.g. "H,V" gives two entries; each must exactly
		// match a ServiceItemType constant name or valueOf throws IllegalArgumentException, so no
		// spaces around commas. An empty or missing value gives no entries.
		String relatedTypesText = getString( jsonObject, "relatedTypes" );
		String[] relatedTypes = ( relatedTypesText == null || relatedTypesText.isEmpty() ) ? new String[ 0 ] : relatedTypesText.split( "," );
		ServiceItemType[] finalRelatedTypes = new ServiceItemType[ relatedTypes.length ];
		for ( int k = 0, len = relatedTypes.length; k < len; k++ ) {
			finalRelatedTypes[ k ] = ServiceItemType.valueOf( relatedTypes[ k ] );
		}
		
		ItemOccupancy occupancy = new ItemOccupancyParser().parse( getJSONObject( jsonObject, "occupancy" ) );
		String img = getString( jsonObject, "img" );
		String itemLocator = getString( jsonObject, "locator" );
		int stateId = getInt( jsonObject, "stateId" );
		
		DateInfoParser dateParser = new DateInfoParser();
		DateInfo purchaseDate = dateParser.parse( getJSONObject( jsonObject, "purchaseDate" ) );
		DateInfo startDate = dateParser.parse( getJSONObject( jsonObject, "startDate" ) );
		DateInfo endDate = dateParser.parse( getJSONObject( jsonObject, "endDate" ) );
		
		ArrayList<Observation> observations = new ModelArrayParser<Observation>( new ObservationParser() ).parse( getJSONArray( jsonObject, "observations" ) );
		String provider = getString( jsonObject, "provider" );
		JSONObject gestorJsonObject = null;
		// A JSONException while reading gestor is logged and swallowed so the item still parses;
		// agent stays null both then and when no gestor object comes back.
		try {
			gestorJsonObject = getJSONObject( jsonObject, "gestor" );
		} catch (JSONException e) {
			Log.e( "ReservationItemParser: " + e.getMessage() );
		}
		Agent agent = ( gestorJsonObject != null ) ? new AgentParser().parse( gestorJsonObject ) : null;
		
		// The type string must be an exact constant name: a null string makes Enum.valueOf throw
		// NullPointerException and an unknown letter throws IllegalArgumentException, both ending
		// the parse.
		ServiceItemType type = ServiceItemType.valueOf( getString( jsonObject, "type" ) );
		ServiceItem serviceItem = null;
		
		// Se genera el objeto de servicio del item
		switch ( type ) {
			case T: {
				JSONObject serviceJsonObject = getJSONObject( jsonObject, "trainService" );
				serviceItem = new TrainServiceItemParser().parse( serviceJsonObject );
				break;
			}
			case V: {
				JSONObject serviceJsonObject = getJSONObject( jsonObject, "flightService" );
				serviceItem = new FlightServiceItemParser().parse( serviceJsonObject );
				break;
			}
			case H: {
				JSONObject serviceJsonObject = getJSONObject( jsonObject, "hotelService" );
				serviceItem = new HotelServiceItemParser().parse( serviceJsonObject );
				break;
			}
			case D: {
				JSONObject serviceJsonObject = getJSONObject( jsonObject, "packageService" );
				serviceItem = new PackageServiceItemParser().parse( serviceJsonObject );
				break;
			}
			// Any constant other than T, V, H or D lands here, and the caller receives null
			// instead of an item without a service.
			default: {
				return null;
			}
		}
		
		String cancelUrl = getString( jsonObject, "cancellationNoLoginIframeUrl" );
		// A missing flag counts as false.
		boolean canCancel = Boolean.TRUE.equals( getBoolean( jsonObject, "isCancellable" ) );
		boolean canCancelByRequest = Boolean.TRUE.equals( getBoolean( jsonObject, "isCancellableByRequest" ) );
		// cancelUrl is read before the two flags but passed last, so the argument order follows
		// the ReservationItem constructor, not the read order.
		return new ReservationItem( itemId, serviceId, purchaseId, finalRelatedTypes, occupancy, img, itemLocator, stateId,
									purchaseDate, startDate, endDate, observations, provider, agent, serviceItem, canCancel, canCancelByRequest, cancelUrl );
	}
}
