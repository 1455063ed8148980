/*
 * Immutable contact record for an agent made of four strings: contact person, email, phone and
 * extension. Because it is Serializable, it can be carried in serialized form, for example as an
 * Intent extra.
 */
package com.taldero.purchase.model;

import java.io.Serializable;

public class Agent implements Serializable {
    public final static String CONTACT_PERSON = "persona_contacto";
    public final static String PHONE = "telefono";
    public final static String EXTENSION = "extension";
    public final static String EMAIL = "email";

    private final String _contactPerson;
    private final String _phone;
    private final String _extension;
    private final String _email;

    /**
     * Arguments come in the order contact person, email, phone, extension, which differs from the
     * field and constant order. All four are Strings, so a swap compiles unnoticed.
     */
    public Agent(String contactPerson, String email, String phone, String extension) {
        _contactPerson = contactPerson;
        _email = email;
        _phone = phone;
        _extension = extension;
    }

    public String getContactPerson() {
        return _contactPerson;
    }

    public String getEmail() {
        return _email;
    }

    public String getPhone() {
        return _phone;
    }

    public String getExtension() {
        return _extension;
    }
}
