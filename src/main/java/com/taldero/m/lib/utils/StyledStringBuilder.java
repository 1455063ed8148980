/*
 * A SpannableStringBuilder that adds text with spans covering only that text. Static factories
 * build bold, relative-size and resource-colored spans.
 */
package com.taldero.m.lib.utils;

import android.graphics.Typeface;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class StyledStringBuilder extends SpannableStringBuilder {

  public static ParcelableSpan newBoldSpan() {
    return new StyleSpan(Typeface.BOLD);
  }

  public static ParcelableSpan newRelativeSizeSpan(float proportion) {
    return new RelativeSizeSpan(proportion);
  }

  public static ParcelableSpan newColorSpan(int colorResId) {
    return new ForegroundColorSpan(IResourcesUtil.getColor(colorResId));
  }


  public SpannableStringBuilder append(String text, ParcelableSpan... spans) {
    // Null or empty text adds nothing and sets no spans, but the method still returns this
    // builder.
    if (!StringUtil.getString(text).isEmpty()) {
      int start = length();
      append(text);

      if (spans != null) {
        for (ParcelableSpan span : spans) {
          // Each span runs from the length before the append to the new length, for example 5 to 9
          // after appending "Room" to "Hotel".
          setSpan(span, start, length(), 0);
        }
      }
    }
    return this;
  }


  public SpannableStringBuilder appendNewLine() {
    append(StringUtil.LINE_SEPARATOR);
    return this;
  }
}
