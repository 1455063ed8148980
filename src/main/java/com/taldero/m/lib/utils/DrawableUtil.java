/*
 * Picks the view and text APIs available on the running Android release, and builds either a solid
 * or a left-to-right gradient drawable from colors.
 */
package com.taldero.m.lib.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

public class DrawableUtil {
	
	public static void setBackgroundDrawable(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable); // necessary to keep compatibility for Android 4.0 and lower
		} else {
			view.setBackground(drawable);
		}
	}
	
	public static Drawable getGradientDrawable(int ...colors) {
		if (colors.length == 1) {
			// A single color yields a solid drawable. Two or more colors form a horizontal
			// gradient in the given order.
			return new ColorDrawable(colors[0]);
		}
		return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
	}
	
	public static void setCompoundDrawable(TextView textView, Drawable start, Drawable top, Drawable end, Drawable bottom) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Relative drawables swap start and end in right-to-left layouts; the older call
			// always treats start as left.
			textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
		}
	}

}
