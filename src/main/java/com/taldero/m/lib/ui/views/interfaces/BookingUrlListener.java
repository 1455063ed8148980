/*
 * One-method listener that receives the changed booking URL as its only argument.
 */
package com.taldero.m.lib.ui.views.interfaces;

public interface BookingUrlListener
{
	public void onBookingUrlChanged(String newUrl);
}
