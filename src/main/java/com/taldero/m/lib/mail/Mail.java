package com.taldero.m.lib.mail;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTML mail to send through {@link SendEmailAsyncTask}: a subject, a body and the addresses it
 * goes to. Each address entry may hold several comma-separated addresses.
 */
public class Mail {

    private String subject;
    private String htmlBody;
    /**
     * Never null. The list itself is returned, so changes made through getToAddressList change
     * this mail.
     */
    private final List<String> toAddressList = new ArrayList<>();

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    public void addToAddress(String toAddress) {
        // Duplicates and nulls are kept as given.
        toAddressList.add(toAddress);
    }

    public List<String> getToAddressList() {
        return toAddressList;
    }

    /**
     * Sends the mail in the background; the result is dropped.
     */
    public void send() {
        // Each call starts a new task, so calling it twice sends the mail twice.
        new SendEmailAsyncTask(this).execute();
    }

    /**
     * Sends the mail in the background and tells the callback on the main thread whether it was
     * sent.
     */
    public void send(MailCallback callback) {
        new SendEmailAsyncTask(this, callback).execute();
    }
}
