/*
 * Builds a PurchaseDetail by handing each nested part of a purchase JSON object to its own parser,
 * with the travellers and services arrays parsed element by element through ModelArrayParser. Each
 * nested parser is created inside the call, so the class keeps no state between parses.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.Agent;
import com.taldero.purchase.model.DateInfo;
import com.taldero.purchase.model.PaymentPlan;
import com.taldero.purchase.model.Price;
import com.taldero.purchase.model.PurchaseDetail;
import com.taldero.purchase.model.PurchaseInvoice;
import com.taldero.purchase.model.ReservationItem;
import com.taldero.purchase.model.Traveller;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDetailParser extends JsonObjectParser<PurchaseDetail> {
	@Override
	public PurchaseDetail parse( JSONObject jsonObject ) throws JSONException {
		String purchaseId = getString( jsonObject, "purchase_id" );
		// org.json's own getJSONObject throws JSONException when the key is absent or not an
		// object, so purchase_date, gestor, travellers and services are required and any failure
		// aborts the whole purchase.
		DateInfo purchaseDate = new DateInfoParser().parse( jsonObject.getJSONObject( "purchase_date" ) );
		Agent agent = new AgentParser().parse( jsonObject.getJSONObject( "gestor" ) );
		ArrayList<Traveller> travellerList = new ModelArrayParser<Traveller>( new TravellerParser() ).parse( jsonObject.getJSONArray( "travellers" ) );
		ArrayList<ReservationItem> reservationItemList = new ModelArrayParser<ReservationItem>( new ReservationItemParser() ).parse( jsonObject.getJSONArray( "services" ) );
		String paymentMethod = getString( jsonObject, "payment_method" );
		Price prices = new PriceParser().parse( getJSONObject( jsonObject, "prices" ) );
		JSONObject paymentPlanJsonObject = getJSONObject( jsonObject, "payment_plan" );
		// Only a present payment_plan object is parsed.
		PaymentPlan paymentPlan = ( paymentPlanJsonObject != null ) ? new PaymentPlanParser().parse( paymentPlanJsonObject ) : null;
		PurchaseInvoice purchaseInvoice = new PurchaseInvoiceParser().parse( getJSONObject( jsonObject, "invoices" ) );
		// paymentPlan is passed before prices, the reverse of the order they are read, so keep the
		// arguments aligned with the constructor.
		return new PurchaseDetail( purchaseId, purchaseDate, agent, travellerList, reservationItemList, paymentMethod, paymentPlan, prices, purchaseInvoice );
	}
}
