/*
 * Listener told of a filter status change, given as one of the four nested enum values.
 */
package com.taldero.m.lib.ui.views.interfaces;

public interface FiltersStatusListener {
	public enum FilterStatus {
		ENABLED, DISABLED, APPLIED, RESET
	}
	
	public void onFiltersStatusChanged(FilterStatus newStatus);
}
