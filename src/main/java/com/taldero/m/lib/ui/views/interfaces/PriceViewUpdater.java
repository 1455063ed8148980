/*
 * Callback asked to refresh whatever views display prices.
 */
package com.taldero.m.lib.ui.views.interfaces;

public interface PriceViewUpdater {

    void updatePriceViews();
}
