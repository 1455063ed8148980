package com.taldero.m.lib.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions between density-independent pixels and pixels.
 */
public class PixelUtil {

	/**
	 * Pixels for the given dp on this screen, rounded; negative dp give negative pixels.
	 */
	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel: at density 2.625, 10 dp is 26.25 px and gives 26.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
}
