/*
 * Serializable value holder for a segment's technical stops: the number of stops, a details text
 * and its label. FlightTechnicalStopsParser sets them and callers read them through the getters.
 */
package com.taldero.flights.model;

import java.io.Serializable;

public class FlightTechnicalStops implements Serializable {

    private static final long serialVersionUID = 1L;

    private String _detailsLabel;
    /**
     * A primitive, so it reads 0 until set.
     */
    private int _num;
    private String _details;

    public String getDetailsLabel() {
        return _detailsLabel;
    }

    public void setDetailsLabel(String detailsLabel) {
        _detailsLabel = detailsLabel;
    }

    public int getNum() {
        return _num;
    }

    public void setNum(int num) {
        _num = num;
    }

    public String getDetails() {
        return _details;
    }

    public void setDetails(String details) {
        _details = details;
    }
}
