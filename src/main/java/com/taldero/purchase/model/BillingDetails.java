/*
 * Holds a company's billing data as a value object: name, CIF, a numeric type, a postal address
 * and a numeric country id, all set once in the constructor. The static strings give one key per
 * field.
 */
package com.taldero.purchase.model;

public class BillingDetails {
    public static String COMPANY_NAME = "company_name";
    public static String CIF = "cif";
    public static String TYPE = "type";
    public static String ADDRESS = "address";
    public static String POSTAL_CODE = "postal_code";
    public static String CITY = "city";
    public static String REGION = "region";
    public static String COUNTRY_ID = "country_id";
    private final String address;
    private final String cif;
    private final String city;
    private final String companyName;
    /**
     * The country is kept as an int id rather than a name, and type is an int code whose values
     * this class does not define.
     */
    private final int countryId;
    private final String postalCode;
    private final String region;
    private final int type;

    public String getCompanyName() {
        return this.companyName;
    }

    public String getCif() {
        return this.cif;
    }

    public int getType() {
        return this.type;
    }

    public String getAddress() {
        return this.address;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public String getCity() {
        return this.city;
    }

    public String getRegion() {
        return this.region;
    }

    public int getCountryId() {
        return this.countryId;
    }

    /**
     * Argument order follows the key constants: type sits between cif and address, and countryId
     * comes last.
     */
    public BillingDetails(String companyName, String cif, int type, String address, String postalCode, String city, String region, int countryId) {
        this.companyName = companyName;
        this.cif = cif;
        this.type = type;
        this.address = address;
        this.postalCode = postalCode;
        this.city = city;
        this.region = region;
        this.countryId = countryId;
    }
}
