/*
 * Turns an invoices JSON object into a PurchaseInvoice made of a status, the items list parsed by
 * InvoiceParser, and optional billing details.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.BillingDetails;
import com.taldero.purchase.model.Invoice;
import com.taldero.purchase.model.PurchaseInvoice;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInvoiceParser extends JsonObjectParser<PurchaseInvoice> {
	@Override
	public PurchaseInvoice parse( JSONObject jsonObject ) throws JSONException {
		int intStatus = getInt( jsonObject, "status", 0 );
		// The number picks a Status by declaration order, so 1 gives the second constant; a value
		// outside that range, negative included, throws ArrayIndexOutOfBoundsException.
		PurchaseInvoice.Status status = PurchaseInvoice.Status.values()[ intStatus ];
		ArrayList<Invoice> invoiceList = new ModelArrayParser<Invoice>( new InvoiceParser() ).parse( getJSONArray( jsonObject, "items" ) );
		JSONObject billingDetailsJsonObject = getJSONObject( jsonObject, "billing_details" );
		// Without billing details the invoice carries null.
		BillingDetails billingDetails = ( billingDetailsJsonObject != null ) ? new BillingDetailsParser().parse( billingDetailsJsonObject ) : null;
		return new PurchaseInvoice( status, invoiceList, billingDetails );
	}
}
