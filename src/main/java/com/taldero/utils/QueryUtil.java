/*
 * Holds HTTP header and content-type names plus helpers that serialize int and String arrays into
 * one string: an opening marker, the elements joined by COMMA, then a closing marker. String
 * elements are each wrapped in %22, the percent-encoded form of a double quote.
 */
package com.taldero.utils;

public class QueryUtil {

  public static final String ENCODING = "utf-8";
  public static final String CONTENT_TYPE_ENC_FORM = "application/x-www-form-urlencoded";
  public static final String CONTENT_TYPE_JSON = "application/json";
  public static final String HEADER_CONTENT_TYPE = "Content-Type";
  public static final String HEADER_ACCEPT = "Accept";
  public static final String HEADER_ACCEPT_LANG = "Accept-Language";
  public static final String HEADER_ACCEPT_CHARSET = "Accept-Charset";

  private static final String OPENING_BRACKET = "";
  private static final String CLOSING_BRACKET = "";
  /**
   * Returned as-is for a zero-length array, where the loop below would otherwise index element 0.
   */
  private static final String EMPTY_ARRAY = OPENING_BRACKET+CLOSING_BRACKET;
  private static final String QUOT = "%22";
  private static final String COMMA = "";

  public static String intArrayToEncodedString(int[] intArray) {
    String encodedIntArray;
    int length = intArray.length;
    int lastIndex = length-1;

    if (length == 0) {
      encodedIntArray = EMPTY_ARRAY;
    } else {
      StringBuilder sb = new StringBuilder(OPENING_BRACKET);
      // No loop condition: the only exit is the break at lastIndex, which the non-empty branch
      // guarantees is reached; a null array has already failed at .length.
      for (int count = 0; ; count++) {
        sb.append(intArray[count]);

        if (count == lastIndex) {
          sb.append(CLOSING_BRACKET);
          encodedIntArray = sb.toString();
          break;
        } else {
          sb.append(COMMA);
        }
      }
    }

    return encodedIntArray;
  }

  public static String stringArrayToEncodedString(String[] stringArray) {
    String encodedStringArray;
    int length = stringArray.length;
    int lastIndex = length-1;

    if (length == 0) {
      encodedStringArray = EMPTY_ARRAY;
    } else {
      StringBuilder sb = new StringBuilder(OPENING_BRACKET);
      for (int count = 0; ; count++) {
        sb.append(QUOT);
        // A null element is appended by StringBuilder as the text null.
        sb.append(stringArray[count]);
        sb.append(QUOT);

        if (count == lastIndex) {
          sb.append(CLOSING_BRACKET);
          encodedStringArray = sb.toString();
          break;
        } else {
          sb.append(COMMA);
        }
      }
    }

    return encodedStringArray;
  }

}
