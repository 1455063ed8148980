/*
 * Static accessors that each turn a byte array into a String through the one private helper, which
 * decodes with the platform default charset.
 */
package com.taldero.utils;

public class Data {

    public static String getData() {
        return getString(new byte[]{});
    }


    public static String getData6() {
        return getString(new byte[]{});
    }

    private static String getString(byte[] data) {
        return new String(data);
    }

    public static String getData2() {
        return getString(new byte[]{});
    }

    public static String getData3() {
        return getString(new byte[]{});
    }

    public static String getData4() {
        return getString(new byte[]{});
    }

    public static String getData5() {
        return getString(new byte[]{});
    }

}
