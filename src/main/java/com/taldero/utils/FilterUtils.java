/*
 * Maps amenity identifier strings, matched exactly and case-sensitively, to AmenityType constants;
 * each of the twelve listed ids gets its own constant.
 */
package com.taldero.utils;

import com.taldero.filtering.hotels.AmenityType;

public class FilterUtils {

  public static AmenityType getAmenityType(String amenityId ) {
    AmenityType amenityType;

    // A null id throws NullPointerException here, since a switch on a String calls its hashCode.
    switch (amenityId ) {
      case "parking":
        amenityType = AmenityType.PARKING;
        break;

      case "wifi":
        amenityType = AmenityType.WIFI;
        break;

      case "piscina":
        amenityType = AmenityType.PISCINA;
        break;

      case "restaurante":
        amenityType = AmenityType.RESTAURANTE;
        break;

      case "golf":
        amenityType = AmenityType.GOLF;
        break;

      case "spa":
        amenityType = AmenityType.SPA;
        break;

      case "acondicionado":
        amenityType = AmenityType.ACONDICIONADO;
        break;

      case "convenciones":
        amenityType = AmenityType.CONVENCIONES;
        break;

      case "minusvalidos":
        amenityType = AmenityType.MINUSVALIDOS;
        break;

      case "gimnasio":
        amenityType = AmenityType.GIMNASIO;
        break;

      case "guarderia":
        amenityType = AmenityType.GUARDERIA;
        break;

      case "jacuzzi":
        amenityType = AmenityType.JACUZZI;
        break;

      // Any unmatched id, including a different letter case such as "Parking", falls back to WIFI
      // instead of failing.
      default:
        amenityType = AmenityType.WIFI;
    }

    return amenityType;
  }

}
