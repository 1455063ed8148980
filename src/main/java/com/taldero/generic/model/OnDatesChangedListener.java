/*
 * Separate callbacks for the in date and the out date, each receiving the new Calendar.
 */
package com.taldero.generic.model;

import java.util.Calendar;

public interface OnDatesChangedListener {
	void onDateInChanged(final Calendar d);
	void onDateOutChanged(final Calendar d);
}
