/*
 * Common contract for a booked service sent to the watch. Extending Serializable lets a list of
 * these be turned into an Asset through Java serialization.
 */
package com.taldero.m.lib.wear.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public interface IService extends Serializable {

    /**
     * Compression settings for Bitmap.compress; the quality applies to the JPEG background, while
     * the PNG logo format ignores it.
     */
    static final int IMAGE_QUALITY = 93;
    static final Bitmap.CompressFormat IMAGE_FORMAT = Bitmap.CompressFormat.JPEG;
    static final Bitmap.CompressFormat IMAGE_LOGO_FORMAT = Bitmap.CompressFormat.PNG;

    public int serviceId();
    public int serviceTimestamp();
    public String serviceProvider();
    public String serviceLocator();
    public byte[] serviceBackgroundImage();
}
