package com.taldero.purchase.model;

/**
 * Insurance service item, always tagged ServiceItemType.I, which has no booking icon case and
 * yields null there.
 */
public class InsuranceServiceItem extends ServiceItem {
    public static final String NAME = "name";
    public static final String TELEPHONE = "telephone";
    public static final String EMAIL = "email";

    private final String _name;
    private final String _telephone;
    private final String _email;

    public InsuranceServiceItem(String name, String telephone, String email) {
        super(ServiceItemType.I);
        _name = name;
        _telephone = telephone;
        _email = email;
    }

    public String getName() {
        return _name;
    }

    public String getTelephone() {
        return _telephone;
    }

    public String getEmail() {
        return _email;
    }

}
