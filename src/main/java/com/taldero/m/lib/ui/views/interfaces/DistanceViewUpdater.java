/*
 * One no-argument method asking an implementer to refresh its distance views.
 */
package com.taldero.m.lib.ui.views.interfaces;

public interface DistanceViewUpdater {
	public void updateDistanceViews();
}
