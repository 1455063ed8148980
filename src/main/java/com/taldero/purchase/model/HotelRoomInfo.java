/*
 * One booked hotel room: counts of adults, children and babies, the board as both a code and a
 * name, the children's ages and the room type name.
 */
package com.taldero.purchase.model;

public class HotelRoomInfo {
    public static final String ADULTS = "adultos";
    public static final String CHILDREN = "ninios";
    public static final String BABIES = "bebes";
    public static final String BOARD_CODE = "board_code";
    public static final String BOARD_NAME = "board_name";
    /**
     * The children's ages are held in one String rather than a list, so a single value carries all
     * of them.
     */
    public static final String CHILDREN_AGE = "edad_ninios";
    public static final String ROOM_TYPE_NAME = "room_type_name";

    private final int _adults;
    private final int _children;
    private final int _babies;
    private final String _boardCode;
    private final String _boardName;
    private final String _childrenAge;
    private final String _roomTypeName;

    /**
     * The three counts are adjacent ints, and boardCode, boardName, childrenAge and roomTypeName
     * are adjacent Strings. Swaps within either group compile, so keep this order when calling.
     */
    public HotelRoomInfo(int adults, int children, int babies, String boardCode, String boardName, String childrenAge, String roomTypeName) {
        _adults = adults;
        _children = children;
        _babies = babies;
        _boardCode = boardCode;
        _boardName = boardName;
        _childrenAge = childrenAge;
        _roomTypeName = roomTypeName;
    }

    public int getAdults() {
        return _adults;
    }

    public int getChildren() {
        return _children;
    }

    public int getBabies() {
        return _babies;
    }

    public String getBoardCode() {
        return _boardCode;
    }

    public String getBoardName() {
        return _boardName;
    }

    public String getChildrenAge() {
        return _childrenAge;
    }

    public String getRoomTypeName() {
        return _roomTypeName;
    }

}
