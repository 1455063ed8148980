/*
 * One-method contract for logging an event identified only by its name string.
 */
package com.taldero.m.lib.ui.views.interfaces;

public interface FirebaseEvent {
    
    public void logEvent(String eventName);
    
}
