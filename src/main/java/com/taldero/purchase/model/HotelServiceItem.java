/*
 * Hotel stay within a purchase, typed ServiceItemType.H, which ResourcesUtil maps to the hotel
 * icon. It carries the hotel's name, id, address, city, country and Coordinates, its phone and fax
 * numbers, its star count and numeric type, and the stay size in nights and rooms. It also holds
 * direct-pay and apartment flags, a list of HotelRoomInfo and the Cancellation terms. The
 * constructor sets every value once, and the getters return them unchanged.
 */
package com.taldero.purchase.model;

import com.taldero.hotel.model.Coordinates;

import java.util.List;

public class HotelServiceItem extends ServiceItem {
    public static final String NAME = "name";
    public static final String STARS = "stars";
    public static final String HOTEL_TYPE = "type";
    public static final String NUM_NIGHTS = "numNights";
    public static final String NUM_ROOMS = "numRooms";
    public static final String CITY_NAME = "cityName";
    public static final String COORDINATES = "coordinates";
    public static final String ADDRESS = "address";
    public static final String COUNTRY_NAME = "countryName";
    public static final String DIRECT_PAY = "directPay";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String FAX_NUMBER = "faxNumber";
    public static final String DP = "dp";
    public static final String BOARD = "board";
    public static final String IS_APARTMENT = "isAppartment";
    public static final String ID = "id";
    public static final String ROOMS = "rooms";
    public static final String CANCELLATION = "cancellation";

    private final String _name;
    private final String _board;
    private final String _cityName;
    private final String _id;
    private final int _numNights;
    private final int _numRooms;
    private final String _address;
    private final Coordinates _coordinates;
    private final String _countryName;
    private final boolean _directPay;
    private final boolean _isApartment;
    private final String _dp;
    private final String _faxNumber;
    private final String _phoneNumber;
    private final int _stars;
    private final int _hotelType;
    /**
     * The rooms list is kept by reference. numRooms is a separate argument, not computed from the
     * list size, so the two can differ if a caller passes them that way.
     */
    private final List<HotelRoomInfo> _rooms;
    private final Cancellation _cancellation;

    /**
     * The eighteen arguments come in an order unlike the fields and keys: name, board, cityName,
     * id, numNights, address, coordinates, countryName, directPay, dp, faxNumber, isApartment,
     * numRooms, phoneNumber, stars, hotelType, rooms, cancellation. Same-typed pairs such as stars
     * and hotelType, numNights and numRooms, or directPay and isApartment still compile if
     * swapped, so check each call against this order.
     */
    public HotelServiceItem(String name, String board, String cityName, String id,
                            int numNights, String address, Coordinates coordinates, String countryName,
                            boolean directPay, String dp, String faxNumber, boolean isApartment,
                            int numRooms, String phoneNumber, int stars, int hotelType,
                            List<HotelRoomInfo> rooms, Cancellation cancellation) {
        super(ServiceItemType.H);

        _name = name;
        _cityName = cityName;
        _id = id;
        _board = board;
        _numNights = numNights;
        _numRooms = numRooms;
        _address = address;
        _coordinates = coordinates;
        _countryName = countryName;
        _directPay = directPay;
        _isApartment = isApartment;
        _dp = dp;
        _faxNumber = faxNumber;
        _phoneNumber = phoneNumber;
        _stars = stars;
        _hotelType = hotelType;
        _rooms = rooms;
        _cancellation = cancellation;
    }

    public String getName() {
        return _name;
    }

    public String getBoard() {
        return _board;
    }

    public String getCityName() {
        return _cityName;
    }

    public String getId() {
        return _id;
    }

    public int getNumNights() {
        return _numNights;
    }

    public String getAddress() {
        return _address;
    }

    public Coordinates getCoordinates() {
        return _coordinates;
    }

    public String getCountryName() {
        return _countryName;
    }

    public boolean isDirectPay() {
        return _directPay;
    }

    public String getDp() {
        return _dp;
    }

    public String getFaxNumber() {
        return _faxNumber;
    }

    public boolean isApartment() {
        return _isApartment;
    }

    public int getNumRooms() {
        return _numRooms;
    }

    public String getPhoneNumber() {
        return _phoneNumber;
    }

    public int getStars() {
        return _stars;
    }

    public int getHotelType() {
        return _hotelType;
    }

    public List<HotelRoomInfo> getRooms() {
        return _rooms;
    }

    public Cancellation getCancellation() {
        return _cancellation;
    }
}
