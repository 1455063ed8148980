/*
 * Reads an invoice's "invoice_number", "invoice_file_url" and "invoice_file_extension" strings and
 * returns them as an Invoice holding the number, file link and file extension.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.Invoice;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceParser extends JsonObjectParser<Invoice> {
    @Override
    public Invoice parse(JSONObject json) throws JSONException {
        String number = getString(json, "invoice_number");
        String url = getString(json, "invoice_file_url");
        String extension = getString(json, "invoice_file_extension");
        return new Invoice(number, url, extension);
    }
}
