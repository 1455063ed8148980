package com.taldero.m.lib.ui.views.interfaces;

/**
 * Notified when the orderer status changes
 */
public interface OrdererStatusListener {

    /**
     * Orderer status
     */
    public static enum OrdererStatus{
        ENABLED,
        DISABLED,
        APPLIED,
        RESET
    }

    /**
     * Receives the new status on every change.
     */
    public void onOrdererStatusChanged(OrdererStatus newStatus);

}
