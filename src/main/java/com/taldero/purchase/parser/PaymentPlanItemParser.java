/*
 * Builds one PaymentPlanItem from a charge entry, taking every key from PaymentPlanItem constants.
 * Nullable reads are replaced by fallbacks before construction: -1 for the two amounts and the two
 * label ids, false for externalCharge. The nested date object is parsed by DateInfoParser.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.DateInfo;
import com.taldero.purchase.model.PaymentPlanItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPlanItemParser extends JsonObjectParser<PaymentPlanItem> {
    @Override
    public PaymentPlanItem parse(JSONObject json) throws JSONException {
        String formattedDate = getString(json, PaymentPlanItem.FORMATTED_DATE);
        Float amount = getFloat(json, PaymentPlanItem.AMOUNT);
        String currency = getString(json, PaymentPlanItem.CURRENCY);
        String currencySymbol = getString(json, PaymentPlanItem.CURRENCY_SYMBOL);
        Float currencyAmount = getFloat(json, PaymentPlanItem.CURRENCY_AMOUNT);
        Integer clientConceptLabelId = getInteger(json, PaymentPlanItem.CLIENT_CONCEPT_LABEL_ID);
        Integer chargeStatusLabelId = getInteger(json, PaymentPlanItem.CHARGE_STATUS_LABEL_ID);
        Boolean externalCharge = getBoolean(json, PaymentPlanItem.EXTERNAL_CHARGE);
        String chargeStatus = getString(json, PaymentPlanItem.CHARGE_STATUS);
        String clientConcept = getString(json, PaymentPlanItem.CLIENT_CONCEPT);
        // This uses org.json's own getJSONObject rather than the inherited helper, so a missing or
        // non-object DATE value throws JSONException out of parse.
        DateInfo dateInfo = new DateInfoParser().parse(json.getJSONObject(PaymentPlanItem.DATE));

        // Strings such as formattedDate, currency and chargeStatus are passed as read, with no
        // fallback.
        return new PaymentPlanItem(
                formattedDate,
                amount == null ? -1 : amount,
                currency,
                currencySymbol,
                currencyAmount == null ? -1 : currencyAmount,
                clientConceptLabelId == null ? -1 : clientConceptLabelId,
                chargeStatusLabelId == null ? -1 : chargeStatusLabelId,
                externalCharge == null ? false : externalCharge,
                chargeStatus,
                clientConcept,
                dateInfo
        );
    }
}
