/*
 * A ServiceItem describing a package: name, city, board and category names, night count, and lists
 * of PackageFlight entries and PackageRoom occupancies. Its type is always fixed to
 * ServiceItemType.D, which ReservationItem then copies as its own type.
 */
package com.taldero.purchase.model;

import java.util.List;

public class PackageServiceItem extends ServiceItem {
    public static final String NAME = "name";
    public static final String CITY = "city";
    public static final String FLIGHTS = "flights";
    public static final String BOARD_NAME = "board_name";
    public static final String CATEGORY_NAME = "category_name";
    public static final String NUM_NIGHTS = "num_nights";
    public static final String ROOMS = "rooms";
    public static final String FROM = "from";
    private final String _name;
    private final String _city;
    private final List<PackageFlight> _flights;
    private final String _boardName;
    private final String _categoryName;
    private final int _numNights;
    private final List<PackageRoom> _rooms;

    public PackageServiceItem(final String name, final String city, final List<PackageFlight> flights, final String boardName,
                              final String categoryName, final int numNights, final List<PackageRoom> rooms) {

        // The type is hard-coded rather than passed in, so every instance reports D from getType.
        // Purchase therefore counts it among the types it tracks for completeness.
        super(ServiceItemType.D);

        _name = name;
        _city = city;
        // The flight and room lists are kept by reference, not copied, so later changes to the
        // caller's lists show through the getters.
        _flights = flights;
        _boardName = boardName;
        _categoryName = categoryName;
        _numNights = numNights;
        _rooms = rooms;
    }

    public String getName() {
        return _name;
    }

    public String getCity() {
        return _city;
    }

    public List<PackageFlight> getFlights() {
        return _flights;
    }

    public String getBoardName() {
        return _boardName;
    }

    public String getCategoryName() {
        return _categoryName;
    }

    public int getNumNights() {
        return _numNights;
    }

    public List<PackageRoom> getRooms() {
        return _rooms;
    }
}
