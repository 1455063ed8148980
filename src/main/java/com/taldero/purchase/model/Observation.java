/*
 * An immutable record of one observation, holding four int ids (type, purchased service,
 * reservation and source), four strings and an int importance value, each with a matching public
 * key-name constant. It implements Serializable, and because every field is an int or a String,
 * instances serialize with no custom code.
 */
package com.taldero.purchase.model;

import java.io.Serializable;

public class Observation implements Serializable {
    public static final String TYPE_ID = "type_id";
    public static final String PURCHASED_SERVICE_ID = "purchased_service_id";
    public static final String RESERVATION_ID = "reservation_id";
    public static final String SOURCE_GESTOR_ID = "source_gestor_id";
    public static final String TYPE_DESCRIPTION = "type_description";
    public static final String DESCRIPTION = "description";
    public static final String SOURCE = "source";
    public static final String MODIFIED = "modified";
    public static final String IMPORTANT = "important";
    private final int _typeId;
    private final int _purchasedServiceId;
    private final int _reservationId;
    private final int _sourceGestorId;
    private final String _typeDescription;
    private final String _description;
    private final String _source;
    /**
     * A String, not a date type, so no parsing or format check happens here.
     */
    private final String _modified;
    /**
     * Kept as an int rather than a boolean, so getImportant returns whatever value the caller
     * passed.
     */
    private final int _important;

    /**
     * Argument order must match the field order exactly. The first four ints share a type, as do
     * the next four Strings, so swapping two of them compiles and silently mislabels the values.
     */
    public Observation(int typeId, int purchasedServiceId, int reservationId, int sourceGestorId, String typeDescription, String description, String source, String modified, int important) {
        _typeId = typeId;
        _purchasedServiceId = purchasedServiceId;
        _reservationId = reservationId;
        _sourceGestorId = sourceGestorId;
        _typeDescription = typeDescription;
        _description = description;
        _source = source;
        _modified = modified;
        _important = important;
    }

    public int getTypeId() {
        return _typeId;
    }

    public int getPurchasedServiceId() {
        return _purchasedServiceId;
    }

    public int getReservationId() {
        return _reservationId;
    }

    public int getSourceGestorId() {
        return _sourceGestorId;
    }

    public String getTypeDescription() {
        return _typeDescription;
    }

    public String getDescription() {
        return _description;
    }

    public String getSource() {
        return _source;
    }

    public String getModified() {
        return _modified;
    }

    public int getImportant() {
        return _important;
    }
}
