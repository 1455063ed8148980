/*
 * Receives whether an email send succeeded once the sending task finishes.
 */
package com.taldero.m.lib.mail;

public interface MailCallback {
    public void onMailFinished(boolean result);
}
