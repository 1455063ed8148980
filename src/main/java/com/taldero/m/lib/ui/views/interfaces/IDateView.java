/*
 * Contract for a date widget that shows a Calendar date, switches its enabled state and supplies a
 * label resource id.
 */
package com.taldero.m.lib.ui.views.interfaces;

import java.util.Calendar;

public interface IDateView {
	public void updateView(Calendar date);
	public void setEnabledState(boolean enabled);
	public int getLabelRes();
	
}
