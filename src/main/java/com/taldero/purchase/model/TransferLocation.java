/*
 * Describes one end of a transfer as a city, an item string and an item type, all fixed at
 * construction and read back through getters.
 */
package com.taldero.purchase.model;

public class TransferLocation {

    public static final String CITY = "city";
    public static final String ITEM = "item";
    public static final String ITEM_TYPE = "item_type";

    private final String _city;
    private final String _item;
    private final ItemType _itemType;

    public TransferLocation(final String city,
                            final String item,
                            final ItemType itemType) {
        _city = city;
        _item = item;
        _itemType = itemType;
    }

    public String getCity() {
        return _city;
    }

    public String getItem() {
        return _item;
    }

    public ItemType getItemType() {
        return _itemType;
    }

    /**
     * These are the only two item types; the constructor also accepts null.
     */
    public enum ItemType {G, H}


}
