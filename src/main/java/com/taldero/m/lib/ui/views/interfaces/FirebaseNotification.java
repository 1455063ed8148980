/*
 * One-method contract that switches notifications on or off through a boolean flag.
 */
package com.taldero.m.lib.ui.views.interfaces;

public interface FirebaseNotification {

    public void setNotification(boolean enabled);

}
