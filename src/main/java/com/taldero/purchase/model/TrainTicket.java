/*
 * Holds one seat ticket on a train as an immutable value. The constructor sets every field once,
 * the getters read them back, and a string constant gives the key name for each field.
 */
package com.taldero.purchase.model;

public class TrainTicket {
    public static final String ID = "id";
    public static final String TRAIN_ID = "train_id";
    public static final String CAR = "coche";
    public static final String SEAT = "asiento";
    public static final String TICKET = "billete";
    public static final String PVP = "pvp";
    public static final String STATUS = "estado";

    private final int _id;
    /**
     * The train reference is a plain int; this class neither checks it nor resolves it to a train.
     */
    private final int _trainId;
    private final String _car;
    private final String _asiento;
    private final String _ticket;
    /**
     * The price is a float, so a value such as 0.1 is held as the nearest float, and any totals
     * built from these prices carry that rounding.
     */
    private final float _pvp;
    private final String _status;


    public TrainTicket(final int id,
                       final int trainId,
                       final String car,
                       final String asiento,
                       final String ticket,
                       final float pvp,
                       final String status) {
        _id = id;
        _trainId = trainId;
        _car = car;
        _asiento = asiento;
        _ticket = ticket;
        _pvp = pvp;
        _status = status;
    }

    public int getId() {
        return _id;
    }

    public int getTrainId() {
        return _trainId;
    }

    public String getCar() {
        return _car;
    }

    public String getAsiento() {
        return _asiento;
    }

    public String getTicket() {
        return _ticket;
    }

    public float getPvp() {
        return _pvp;
    }

    public String getStatus() {
        return _status;
    }

}
