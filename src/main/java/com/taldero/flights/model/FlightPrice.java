/*
 * Overall price of a flight booking. It also holds per-type passenger entries, from which
 * passenger totals are derived lazily.
 */
package com.taldero.flights.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightPrice implements Serializable {
    private static final long serialVersionUID = 1L;

    private Float _totalPrice;
    private Float _totalFee;
    private Float _totalDiscount;
    private Float _totalPerPassenger;
    private String _srp;
    private ArrayList<FlightPassengerPrice> _passengersInfo;
    /**
     * These four counts are null until the first total getter runs calculateTotals, and they are
     * cached from then on.
     */
    private Integer _totalPassengers;
    private Integer _totalAdults;
    private Integer _totalBabies;
    private Integer _totalChildren;
    
    public Float getTotalPrice() {
        return _totalPrice;
    }
    
    public void setTotalPrice(Float price) {
        _totalPrice = price;
    }
    
    public Float getTotalFee() {
        return _totalFee;
    }
    
    public void setTotalFee(Float totalFee) {
        _totalFee = totalFee;
    }
    
    public Float getTotalDiscount() {
        return _totalDiscount;
    }
    
    public void setTotalDiscount(Float totalDiscount) {
        _totalDiscount = totalDiscount;
    }
    
    public Float getTotalPerPassender() {
        return _totalPerPassenger;
    }
    
    public void setTotalPerPassender(Float totalPerPassenger) {
        _totalPerPassenger = totalPerPassenger;
    }
    
    public String getSrp() {
        return _srp;
    }
    
    public void setSrp(String srp) {
        _srp = srp;
    }
    
    public ArrayList<FlightPassengerPrice> getPassengersInfo() {
        return _passengersInfo;
    }
    
    public void setPassengersInfo(ArrayList<FlightPassengerPrice> info) {
        _passengersInfo = info;
    }
    
    /**
     * Each getter fills all four counts in one calculateTotals call the first time it is needed.
     */
    public int getTotalPassengers() {
        if (_totalPassengers == null) {
            calculateTotals();
        }
        return _totalPassengers;
    }
    
    public int getTotalAdults() {
        if (_totalAdults == null) {
            calculateTotals();
        }
        return _totalAdults;
    }
    
    public int getTotalBabies() {
        if (_totalBabies == null) {
            calculateTotals();
        }
        return _totalBabies;
    }
    
    public int getTotalChildren() {
        if (_totalChildren == null) {
            calculateTotals();
        }
        return _totalChildren;
    }
    
    /**
     * For each type, the count is taken from that type's entry, not added up, so a later entry of
     * the same type replaces an earlier one. For example, entries adult 2, child 1 and baby 1 give
     * 2, 1 and 1, and a passenger total of 4. When there are no passenger entries, the three type
     * counts become 0 but the passenger total is not set.
     */
    private void calculateTotals() {
        _totalAdults = _totalBabies = _totalChildren = 0;
        if (_passengersInfo != null) {
            for (FlightPassengerPrice fpp : _passengersInfo) {
                if (fpp.getType().equals(FlightPassengerPrice.TYPE_ADULT)) {
                    _totalAdults = fpp.getNum();
                } else if (fpp.getType().equals(FlightPassengerPrice.TYPE_BABY)) {
                    _totalBabies = fpp.getNum();
                } else if (fpp.getType().equals(FlightPassengerPrice.TYPE_CHILD)) {
                    _totalChildren = fpp.getNum();
                }
            }
            
            // Computed only inside the non-null branch, after the three type counts are final.
            _totalPassengers = _totalAdults + _totalBabies + _totalChildren;
        }
    }
}
