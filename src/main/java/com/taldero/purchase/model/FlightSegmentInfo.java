/*
 * One leg of a flight journey. It holds string values for the segment id, operating company,
 * class, transport type and aircraft model, the two ends as FlightSegmentLocation objects with
 * their own dates, and a baggage text. FlightServiceItem keeps a list of these.
 */
package com.taldero.purchase.model;

public class FlightSegmentInfo {
    public static final String ID = "id";
    public static final String OPERATING_COMPANY = "operatingCompany";
    /**
     * The key is "class", which is a Java keyword, so the field is named _class and the getter is
     * getFlightSegmentClass.
     */
    public static final String SEGMENT_CLASS = "class";
    public static final String TRANSPORT_TYPE = "transportType";
    public static final String MODEL = "model";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String BAGGAGE_INFO = "baggageInfo";

    private final String _id;
    private final String _operatingCompany;
    private final String _class;
    private final String _transportType;
    private final String _model;
    private final FlightSegmentLocation _from;
    private final FlightSegmentLocation _to;
    private final String _baggageInfo;

    /**
     * Five Strings come before the two locations, and a swap among them compiles, so keep the
     * order id, operating company, class, transport type, model.
     */
    public FlightSegmentInfo(String id, String operatingCompany, String segmentClass, String transportType, String model, FlightSegmentLocation from, FlightSegmentLocation to, String baggageInfo) {
        _id = id;
        _operatingCompany = operatingCompany;
        _class = segmentClass;
        _transportType = transportType;
        _model = model;
        _from = from;
        _to = to;
        _baggageInfo = baggageInfo;
    }

    public String getId() {
        return _id;
    }

    public String getOperatingCompany() {
        return _operatingCompany;
    }

    public String getFlightSegmentClass() {
        return _class;
    }

    public String getTransportType() {
        return _transportType;
    }

    public String getModel() {
        return _model;
    }

    public FlightSegmentLocation getFrom() {
        return _from;
    }

    public FlightSegmentLocation getTo() {
        return _to;
    }

    public String getBaggageInfo() {
        return _baggageInfo;
    }

}
