/*
 * Callback a booking list implements to apply a purchase's new state.
 */
package com.taldero.m.user.bookings;

interface RefreshBookingStateListener {
    void onRefreshState(int purchaseId, int stateId);
}
