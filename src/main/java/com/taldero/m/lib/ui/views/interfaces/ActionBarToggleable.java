/*
 * Single no-argument callback that asks an implementer to toggle its action bar.
 */
package com.taldero.m.lib.ui.views.interfaces;

public interface ActionBarToggleable {
	public void toggleActionBar();
}
