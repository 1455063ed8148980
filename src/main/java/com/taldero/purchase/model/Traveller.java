/*
 * Holds one passenger of a purchase as an immutable value: identity, document, birth, loyalty,
 * residency, numerous-family status, contact details and the purchase id. The single constructor
 * takes every field by position, and the getters return them unchanged; nothing is derived,
 * checked or defaulted. Each string constant is the key name for one field. The document dates and
 * the birth date each have one key for their text form and another for their DateInfo form.
 */
package com.taldero.purchase.model;

public class Traveller {
    /**
     * Values mix Spanish and English key names, and each constant pairs with the field of the same
     * meaning below; for example, NAME = "nombre" goes with name and BIRTH_DATE_STR = "nacimiento"
     * goes with birthDateString.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String NAME = "nombre";
    public static final String SURNAME = "apeliido";
    public static final String TITLE = "titulo";
    public static final String IS_OWNER = "is_titular";
    public static final String ID_TYPE = "documento_tipo";
    public static final String ID_TYPE_DESC = "documento_tipo_Desc";
    public static final String ID_NUMBER = "documento_nro";
    public static final String ID_EXPED_STR = "documento_expedicion";
    public static final String ID_EXPIR_STR = "documento_caducidad";
    /**
     * The _STR constants above name the raw text form of each document date, and these _DATE
     * constants name the DateInfo form.
     */
    public static final String ID_EXPED_DATE = "doc_expedition";
    public static final String ID_EXPIR_DATE = "doc_expiration";
    public static final String ID_NATIONALITY = "documento_nacionalidad";
    public static final String BIRTH_PLACE = "birth_place";
    public static final String BIRTH_DATE_STR = "nacimiento";
    public static final String BIRTH_DATE = "birth_date";
    public static final String IS_DEFAULT_BIRTH = "is_default_birthdate";
    public static final String NATIONALITY = "nacionalidad_pasajero";
    public static final String LOYALTY_NUMBER = "fidelizacion_numero";
    public static final String LOYALTY_COMPANY = "fidelizacion_compania";
    public static final String IS_RESIDENT = "residente";
    public static final String RESIDENT_ID = "residente_certificado";
    public static final String RESIDENT_MUNICIPALITY = "residente_municipio";
    public static final String RESIDENT_STATUS = "estado_verificacion_residente_sara";
    public static final String IS_NUMEROUS_FAMILY = "familia_numerosa";
    public static final String NUMEROUS_FAMILY_TYPE = "familia_numerosa_tipo";
    public static final String NUMEROUS_FAMILY_ID = "familia_numerosa_numero_certificado";
    public static final String NUMEROUS_FAMILY_AUTONOMY = "familia_numerosa_codigo_comunidad_autonoma";
    public static final String ACTIVE = "activo";
    public static final String AGE = "edad";
    public static final String RESIDENT_COUNTRY = "pais_residencia_pasajero";
    public static final String PHONE_COUNTRY = "pais_phone_geounit_id";
    public static final String PHONE_PREFIX = "phone_prefix";
    public static final String PHONE = "telefono";
    public static final String ADDRESS = "direccion";
    public static final String CITY = "localidad";
    public static final String POSTAL_CODE = "codigo_postal";
    public static final String PURCHASE_ID = "purchase_id";

    private final int id;
    private final String type;
    private final String name;
    private final String surname;
    private final String title;
    private final boolean isOwner;
    private final String idType;
    private final String idTypeDesc;
    private final String idNumber;
    /**
     * Each of the three dates is held twice, as text and as DateInfo. The constructor takes the
     * two forms separately and never derives one from the other, so they disagree if a caller
     * passes mismatched values.
     */
    private final String idExpeditionString;
    private final DateInfo idExpeditionDate;
    private final String idExpirationString;
    private final DateInfo idExpirationDate;
    /**
     * The nationality, country, type and age fields are primitive ints, and the flags are
     * primitive booleans, so none of them can be null; only the reference fields can.
     */
    private final int idNationality;
    private final String birthPlace;
    private final String birthDateString;
    private final DateInfo birthDate;
    /**
     * Stored as passed; nothing in this class sets it from birthDate or birthDateString.
     */
    private final boolean isDefaultBirthdate;
    private final int passengerNationality;
    private final String loyaltyNumber;
    private final String loyaltyCompany;
    private final boolean isResident;
    private final String residentIdNumber;
    private final String residentMunicipality;
    private final String SARAResidentVerificationStatus;
    private final boolean numerousFamily;
    private final int numerousFamilyType;
    private final String numerousFamilyNumberId;
    private final String numerousFamilyAutonomy;
    private final boolean active;
    /**
     * Age is stored, not computed from birthDate, so the two agree only if the caller keeps them
     * in step.
     */
    private final int age;
    private final int passengerResidenceCountry;
    private final int phoneCountry;
    private final String phonePrefix;
    private final String phone;
    private final String address;
    private final String city;
    private final String postalCode;
    /**
     * The purchase id is a String, unlike the int id of the traveller itself.
     */
    private final String purchaseId;

    /**
     * Takes every field by position in declaration order. Many neighbouring parameters share a
     * type (runs of Strings, ints and booleans), so swapped arguments still compile and land in
     * the wrong fields; for example, passing name and surname in reverse makes getName() return
     * the surname with no error. No argument is validated, and the DateInfo objects are stored as
     * given.
     */
    public Traveller(final int id, final String type, final String name, final String surname, final String title,
              final boolean isOwner, final String idType, final String idTypeDesc, final String idNumber,
              final String idExpeditionString, final DateInfo idExpeditionDate,
              final String idExpirationString, final DateInfo idExpirationDate,
              final int idNationality, final String birthPlace,
              final String birthDateString, final DateInfo birthDate, final boolean isDefaultBirthdate,
              final int passengerNationality, final String loyaltyNumber, final String loyaltyCompany,
              final boolean isResident, final String residentIdNumber, final String residentMunicipality,
              final String SARAResidentVerificationStatus, final boolean numerousFamily,
              final int numerousFamilyType, final String numerousFamilyNumberId,
              final String numerousFamilyAutonomy, final boolean active, final int age,
              final int passengerResidenceCountry, final int phoneCountry, final String phonePrefix,
              final String phone, final String address, final String city, final String postalCode,
              final String purchaseId) {
        // Plain field-by-field assignment. Adding a field means adding a constant, a parameter, an
        // assignment here and a getter, and then updating every call site, because the parameter
        // list is positional.
        this.id = id;
        this.type = type;
        this.name = name;
        this.surname = surname;
        this.title = title;
        this.isOwner = isOwner;
        this.idType = idType;
        this.idTypeDesc = idTypeDesc;
        this.idNumber = idNumber;
        this.idExpeditionString = idExpeditionString;
        this.idExpeditionDate = idExpeditionDate;
        this.idExpirationString = idExpirationString;
        this.idExpirationDate = idExpirationDate;
        this.idNationality = idNationality;
        this.birthPlace = birthPlace;
        this.birthDateString = birthDateString;
        this.birthDate = birthDate;
        this.isDefaultBirthdate = isDefaultBirthdate;
        this.passengerNationality = passengerNationality;
        this.loyaltyNumber = loyaltyNumber;
        this.loyaltyCompany = loyaltyCompany;
        this.isResident = isResident;
        this.residentIdNumber = residentIdNumber;
        this.residentMunicipality = residentMunicipality;
        this.SARAResidentVerificationStatus = SARAResidentVerificationStatus;
        this.numerousFamily = numerousFamily;
        this.numerousFamilyType = numerousFamilyType;
        this.numerousFamilyNumberId = numerousFamilyNumberId;
        this.numerousFamilyAutonomy = numerousFamilyAutonomy;
        this.active = active;
        this.age = age;
        this.passengerResidenceCountry = passengerResidenceCountry;
        this.phoneCountry = phoneCountry;
        this.phonePrefix = phonePrefix;
        this.phone = phone;
        this.address = address;
        this.city = city;
        this.postalCode = postalCode;
        this.purchaseId = purchaseId;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdTypeDesc() {
        return idTypeDesc;
    }

    public String getIdNumber() {
        return idNumber;
    }

    /**
     * Returns the raw text form; the parsed form comes from getIdExpeditionDate, which is stored
     * separately.
     */
    public String getIdExpeditionString() {
        return idExpeditionString;
    }

    /**
     * Returns the same DateInfo object that was passed to the constructor, not a copy, so any
     * change made to that object shows here.
     */
    public DateInfo getIdExpeditionDate() {
        return idExpeditionDate;
    }

    public String getIdExpirationString() {
        return idExpirationString;
    }

    public DateInfo getIdExpirationDate() {
        return idExpirationDate;
    }

    public int getIdNationality() {
        return idNationality;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getBirthDateString() {
        return birthDateString;
    }

    public DateInfo getBirthDate() {
        return birthDate;
    }

    public boolean isDefaultBirthdate() {
        return isDefaultBirthdate;
    }

    /**
     * Passenger nationality is separate from idNationality on the document; both are ints stored
     * as given.
     */
    public int getPassengerNationality() {
        return passengerNationality;
    }

    public String getLoyaltyNumber() {
        return loyaltyNumber;
    }

    public String getLoyaltyCompany() {
        return loyaltyCompany;
    }

    /**
     * Residency flag. residentIdNumber, residentMunicipality and the SARA status are kept whatever
     * this flag's value, with no check that they agree.
     */
    public boolean isResident() {
        return isResident;
    }

    public String getResidentIdNumber() {
        return residentIdNumber;
    }

    public String getResidentMunicipality() {
        return residentMunicipality;
    }

    public String getSARAResidentVerificationStatus() {
        return SARAResidentVerificationStatus;
    }

    /**
     * Flag for numerousFamily. The related type, certificate number and autonomy fields are stored
     * independently and are not cleared when this flag is false.
     */
    public boolean isNumerousFamily() {
        return numerousFamily;
    }

    public int getNumerousFamilyType() {
        return numerousFamilyType;
    }

    public String getNumerousFamilyNumberId() {
        return numerousFamilyNumberId;
    }

    public String getNumerousFamilyAutonomy() {
        return numerousFamilyAutonomy;
    }

    /**
     * Returns the stored active flag; nothing changes it after construction, since every field is
     * final.
     */
    public boolean isActive() {
        return active;
    }

    public int getAge() {
        return age;
    }

    public int getPassengerResidenceCountry() {
        return passengerResidenceCountry;
    }

    /**
     * A country reference held as an int, separate from phonePrefix; the class does not check that
     * the two match.
     */
    public int getPhoneCountry() {
        return phoneCountry;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Returns the purchase id as text, exactly as given to the constructor.
     */
    public String getPurchaseId() {
        return purchaseId;
    }
}
