package com.taldero.m.lib.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;

/**
 * Measures of the activity window.
 */
public class WindowUtils {

	/**
	 * Height in pixels of the status bar: the top of the window's visible frame once the window
	 * is laid out, else the platform's status bar dimension (0 when there is none).
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The frame top is 0 until the window is laid out.
		if (frame.top > 0) {
			return frame.top;
		}
		Resources resources = activity.getResources();
		// getIdentifier gives 0 when the platform has no such dimension.
		int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
	}
}
