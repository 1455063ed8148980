/*
 * Static helpers that join, capitalize, null-default and bidi-wrap strings. The resource-id
 * variant of concatLines resolves each id and then reuses the String variant.
 */
package com.taldero.m.lib.utils;

import android.content.res.Resources;

import androidx.core.text.BidiFormatter;

import java.util.List;

/**
 * Useful methods to operate with {@link String}.
 */
public class StringUtil {

  public static final char LINE_SEPARATOR = '\n';
  public static final String EMPTY = "";
  public static final String WORD_SEPARATOR = " ";

  public static String capitalizeFirstLetter(String s) {
    // Null or empty input is returned unchanged; for example, "hotel" becomes "Hotel".
    if (s == null || s.length() <= 0) return s;
    return s.substring(0, 1).toUpperCase() + s.substring(1);
  }

  public static String concatLines(String... lines) {
    StringBuilder builder = new StringBuilder();

    if (lines != null) {
      int size = lines.length;

      // With a single line, that line is appended with no separator. A null array yields "", but
      // an empty array reaches lines[0] and throws ArrayIndexOutOfBoundsException.
      if (size > 1) {

        for (int i = 0; i < size - 1; i++) {
          builder.append(lines[i]);
          builder.append(LINE_SEPARATOR);

        }
        builder.append(lines[size - 1]);

      } else {
        builder.append(lines[0]);
      }
    }

    return builder.toString();
  }

  public static String concatLines(int... idLines) {
    String[] lines = new String[idLines.length];
    Resources resources = ContextUtil.getAppContext().getResources();

    for (int i = 0, size = lines.length; i < size; i++) {
      lines[i] = resources.getString(idLines[i]);
    }

    return concatLines(lines);
  }


  public static String concat(String separator, String... items) {
    if (items.length > 1) {
      StringBuilder toReturn = new StringBuilder();
      for (String item : items) {
        // The separator goes before every item except while the builder is still empty, so leading
        // empty items add no separator. For example, concat(", ", "a", "b") gives "a, b" and
        // concat(",", "", "a") gives "a".
        if (toReturn.length() > 0) toReturn.append(separator);
        toReturn.append(item);
      }
      return toReturn.toString();
    } else {
      // A single item is returned as it is, with no separator. An empty array throws here.
      return items[0];
    }
  }


  public static String concat(String separator, List<String> items) {
    return concat(separator, items.toArray(new String[items.size()]));
  }


  public static String unicodeWrap(String text) {
    return BidiFormatter.getInstance().unicodeWrap(text);
  }

  public static String getString(String string) {
    return getString(string, EMPTY);
  }

  public static String getString(String string, String defaultValue) {
    return string == null ? defaultValue : string;
  }
}
