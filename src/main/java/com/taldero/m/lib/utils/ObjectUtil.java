package com.taldero.m.lib.utils;

/**
 * Utility methods that operate with Objects
 */
public class ObjectUtil {

    /**
     *
     * @param o1 object
     * @param o2 object
     * @return true if both objects are equal
     */
    public static boolean equals(Object o1, Object o2) {
        // Null-safe: two nulls are equal, and a single null is never equal to a non-null value.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
}
