/*
 * Sends one email off the main thread over authenticated SMTP with STARTTLS. Server, port,
 * credentials and sender come from Data; recipients, subject and HTML body come from a Mail.
 * doInBackground builds the session and message and reports success as a boolean. onPostExecute
 * then hands that boolean to the optional callback on the main thread.
 */
package com.taldero.m.lib.mail;

import android.os.AsyncTask;
import android.util.Log;

import com.taldero.utils.Data;

import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private Mail mail;
    private MailCallback mailCallback;

    public SendEmailAsyncTask(Mail mail) {

        this.mail = mail;
    }

    public SendEmailAsyncTask(Mail mail, MailCallback mailCallback) {

        this.mail = mail;
        this.mailCallback = mailCallback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The one-argument constructor leaves the callback null, so sends made that way report
        // nothing.
        if(mailCallback != null) {
            mailCallback.onMailFinished(result);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        Properties mailServerProperties;
        Session mailSession;
        MimeMessage mailMessage;

        mailServerProperties = new Properties();
        mailServerProperties.put("mail.smtp.auth", "true");
        mailServerProperties.put("mail.smtp.starttls.enable", "true");
        mailServerProperties.put("mail.smtp.host", Data.getData());
        mailServerProperties.put("mail.smtp.port", Data.getData2());

        // The authenticator supplies the username and password only when the SMTP server asks for
        // a login.
        mailSession = Session.getInstance(mailServerProperties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(Data.getData3(), Data.getData4());
            }
        });

        try {
            mailMessage = new MimeMessage(mailSession);
            mailMessage.setFrom(new InternetAddress(Data.getData5()));

            // Each entry may hold several comma-separated addresses, because InternetAddress.parse
            // splits the string.
            for(String toAddress: this.mail.getToAddressList()) {
                mailMessage.addRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress));
            }

            mailMessage.setSubject(this.mail.getSubject());
            mailMessage.setText(this.mail.getHtmlBody());
            // setContent replaces the plain-text body set just above, so the message is sent as
            // UTF-8 HTML.
            mailMessage.setContent(this.mail.getHtmlBody(), "text/html; charset=utf-8");

            Transport.send(mailMessage);
        } catch (AuthenticationFailedException e) {
            Log.e(SendEmailAsyncTask.class.getName(), "Bad account details");
            return false;
        } catch (MessagingException e) {
            Log.e(SendEmailAsyncTask.class.getName(), "Email failed");
            return false;
        } catch (Exception e) {
            Log.e(SendEmailAsyncTask.class.getName(), "Unexpected error.");
            return false;
        }

        return true;
    }
}
