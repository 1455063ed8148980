/*
 * Service item typed ServiceItemType.S holding a day count and a pista string; ResourcesUtil
 * returns no icon for this type.
 */
package com.taldero.purchase.model;

public class ForfaitServiceItem extends ServiceItem {
    private final int _days;
    private final String _pista;

    public ForfaitServiceItem(int days, String pista) {
        super(ServiceItemType.S);
        _days = days;
        _pista = pista;
    }

    public int getDays() {
        return _days;
    }

    public String getPista() {
        return _pista;
    }

}
