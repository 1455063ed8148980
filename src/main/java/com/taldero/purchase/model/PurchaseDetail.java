/*
 * Immutable aggregate for the full detail of one purchase: id, DateInfo purchase date, agent,
 * traveller list, reserved services as ReservationItem objects, payment method text, PaymentPlan,
 * Price totals and PurchaseInvoice. Each field has a matching key-name constant, and all
 * references are stored as given, with no null checks or copies.
 */
package com.taldero.purchase.model;

import java.util.List;

public class PurchaseDetail {
    public static final String PURCHASE_ID = "purchase_id";
    public static final String PURCHASE_DATE = "purchase_date";
    /**
     * The AGENT key holds "gestor", the same value as ReservationItem.AGENT, so both classes name
     * the agent with one key string.
     */
    public static final String AGENT = "gestor";
    public static final String TRAVELLERS = "travellers";
    public static final String SERVICES = "services";
    public static final String PAYMENT_METHOD = "payment_method";
    public static final String PAYMENT_PLAN = "payment_plan";
    public static final String PRICES = "prices";
    public static final String INVOICES = "invoices";
    private final String _purchaseId;
    private final DateInfo _purchaseDate;
    private final Agent _agent;
    private final List<Traveller> _travellers;
    /**
     * Services reuse ReservationItem, the same type PurchaseList groups, so each keeps its own
     * ServiceItem and state id.
     */
    private final List<ReservationItem> _services;
    private final String _paymentMethod;
    private final PaymentPlan _paymentPlan;
    private final Price _prices;
    private final PurchaseInvoice _invoices;

    /**
     * Nine parameters in field order. purchaseId and paymentMethod are both Strings, so swapping
     * them compiles silently.
     */
    public PurchaseDetail(final String purchaseId, final DateInfo purchaseDate, final Agent agent, final List<Traveller> travellers, final List<ReservationItem> services, final String paymentMethod, final PaymentPlan paymentPlan, final Price prices, final PurchaseInvoice invoices) {
        _purchaseId = purchaseId;
        _purchaseDate = purchaseDate;
        _agent = agent;
        _travellers = travellers;
        _services = services;
        _paymentMethod = paymentMethod;
        _paymentPlan = paymentPlan;
        _prices = prices;
        _invoices = invoices;
    }

    public String getPurchaseId() {
        return _purchaseId;
    }

    public DateInfo getPurchaseDate() {
        return _purchaseDate;
    }

    public Agent getAgent() {
        return _agent;
    }

    public List<Traveller> getTravellers() {
        return _travellers;
    }

    public List<ReservationItem> getServices() {
        return _services;
    }

    public String getPaymentMethod() {
        return _paymentMethod;
    }

    public PaymentPlan getPaymentPlan() {
        return _paymentPlan;
    }

    public Price getPrices() {
        return _prices;
    }

    public PurchaseInvoice getInvoices() {
        return _invoices;
    }
}
