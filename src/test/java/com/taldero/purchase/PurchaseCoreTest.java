/*
 * Checks `PurchaseDetailParser` and `TrainServiceItemParser` against a JSON resource that is
 * re-read for every use, so each test can edit its own copy before parsing. The tests cover the
 * fields read from the purchase detail, the defaults when optional keys are missing, and the
 * traveller's resident data.
 */
package com.taldero.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldero.purchase.model.HotelServiceItem;
import com.taldero.purchase.model.PurchaseDetail;
import com.taldero.purchase.model.PurchaseInvoice;
import com.taldero.purchase.model.ReservationItem;
import com.taldero.purchase.model.ServiceItemType;
import com.taldero.purchase.model.TrainServiceItem;
import com.taldero.purchase.model.Traveller;
import com.taldero.purchase.parser.PurchaseDetailParser;
import com.taldero.purchase.parser.TrainServiceItemParser;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

public class PurchaseCoreTest {

	private static JSONObject detailJson() throws Exception {
		// A new object each call, so keys removed in one test are still present for the others.
		return new JSONObject(new String(PurchaseCoreTest.class.getResourceAsStream("/json/purchase_detail.json").readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void parsesPurchaseDetail() throws Exception {
		PurchaseDetail detail = new PurchaseDetailParser().parse(detailJson());

		assertEquals("P-77", detail.getPurchaseId());
		assertEquals("Ana", detail.getAgent().getContactPerson());
		ReservationItem item = detail.getServices().get(0);
		// The service's purchase id is read as a number, while the detail's own id stays the
		// string "P-77".
		assertEquals(77, item.getPurchaseId());
		assertEquals(ServiceItemType.H, item.getType());
		assertEquals(ServiceItemType.V, item.getRelatedTypes()[1]);
		assertEquals(1900000000L, item.getStartDate().getTimestamp());
		HotelServiceItem hotel = (HotelServiceItem) item.getServiceItem();
		assertEquals("Hotel Sol", hotel.getName());
		assertEquals(2, hotel.getRooms().get(0).getAdults());
		assertTrue(hotel.getCancellation().isRefundable());
		assertEquals(50f, hotel.getCancellation().getItems().get(0).getValue(), 0f);
		assertEquals("USD", detail.getPrices().getTotalAmount().getClientCurrency().getCode());
		assertEquals("missing amount counts as 0", 0f, detail.getPrices().getTotalAmount().getClientCurrency().getAmount(), 0f);
		assertEquals(330f, detail.getPrices().getTotalServicesAmount().getClientCurrency().getAmount(), 0f);
		// With no payment plan in the data the getter gives null; with no invoices the status is
		// `NO_BILL_AVAILABLE` and the item list is empty.
		assertNull(detail.getPaymentPlan());
		assertEquals(PurchaseInvoice.Status.NO_BILL_AVAILABLE, detail.getInvoices().getStatus());
		assertTrue(detail.getInvoices().getItems().isEmpty());
	}

	@Test
	public void readsAnItemWithoutOptionalKeysAndKeepsTrainTickets() throws Exception {
		JSONObject json = detailJson();
		JSONObject service = json.getJSONArray("services").getJSONObject(0);
		// Removing these optional keys must yield defaults, not exceptions: no related types and
		// not cancellable online.
		service.remove("relatedTypes");
		service.remove("isCancellable");
		JSONObject room = service.getJSONObject("hotelService").getJSONArray("rooms").getJSONObject(0);
		// With the room's "ninios" and "bebes" keys removed, babies read as 0.
		room.remove("ninios");
		room.remove("bebes");
		ReservationItem item = new PurchaseDetailParser().parse(json).getServices().get(0);
		assertEquals(0, item.getRelatedTypes().length);
		assertFalse(item.isCancellableOnline());
		assertEquals(0, ((HotelServiceItem) item.getServiceItem()).getRooms().get(0).getBabies());
		// An empty string for "relatedTypes" also gives an empty array.
		service.put("relatedTypes", "");
		assertEquals(0, new PurchaseDetailParser().parse(json).getServices().get(0).getRelatedTypes().length);

		// A minimal train object holding only its tickets still keeps its one ticket.
		TrainServiceItem train = new TrainServiceItemParser().parse(new JSONObject("{\"tickets\": [{\"id\": 1, \"train_id\": 4}]}"));
		assertEquals(1, train.getTickets().size());
	}

	@Test
	public void readsResidentIdAndMunicipalityFromTheirKeys() throws Exception {
		// The first traveller in the resource is a resident, so both resident fields are filled.
		Traveller traveller = new PurchaseDetailParser().parse(detailJson()).getTravellers().get(0);

		assertTrue(traveller.isResident());
		assertEquals("CERT-42", traveller.getResidentIdNumber());
		assertEquals("Las Palmas", traveller.getResidentMunicipality());
	}
}
