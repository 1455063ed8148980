/*
 * Receives Firebase Cloud Messaging pushes, turns a message's data payload into a notification and
 * posts it unless the stored notification preference is nonzero; when Firebase issues a new token,
 * it registers the device with the backend and subscribes to a topic. Incoming messages go through
 * onMessageReceived, which calls generateNotification and then sendNotification, and the
 * notification payload is only logged. Token refreshes go through onNewToken, which calls
 * sendRegistrationToServer and then subscripeToTopic. Posted notifications share the
 * notificationId counter and channelId of the service instance.
 */
package com.taldero.m.lib.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.taldero.downloader.PushRegister;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.utils.DeviceUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.PreferencesUtil;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class DestiniafcmListenerService extends FirebaseMessagingService {
    private static final String TAG = "TalderoListenerService";
    /**
     * Pre-incremented before each notify, so the first notification gets id 1 and each later one a
     * new id rather than replacing the previous one; a new service instance starts again from 0.
     */
    int notificationId = 0;
    /**
     * Passed both to the notification factory and to the channel created on Android O and later,
     * so the two must match.
     */
    String channelId = "taldero_channel";
    /**
     * Public, static and not final, so the value it holds when onNewToken runs is the topic that
     * gets subscribed.
     */
    public static String topic="global";
    /**
     * Called when message is received.
     *
     * @param message RemoteMessage object representing the message received from
     *                Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Notification nMessage = null;

        // Messages with no sender are dropped before any payload is read.
        if (message.getFrom() == null) {
            Log.d(TAG, " Couldn't determine origin of message. Skipping.");
            return;
        }
        Log.d(TAG, "From: " + message.getFrom());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
            //Notification only will be showed  if screen params exists,
            //every other notification will be ignored
            nMessage = generateNotification(message.getData());
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }

        // The preference is stored as a string: the default "0" lets notifications through, any
        // other number suppresses them, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        int disabled = Integer.parseInt(PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.NOTIFICATION_STATUS, "0"));
        if (nMessage!=null && disabled==0)
            sendNotification(nMessage);
    }

    /**
     * Collects the device id, the resolved locale's country and language and the disabled flag,
     * and returns PushRegister's result; its exceptions propagate to onNewToken.
     */
    private boolean sendRegistrationToServer(String token) throws JSONException, MalformedURLException, IOException {

        String devId =  DeviceUtil.getID(this);
        Locale current =  LocaleUtil.getInstance().getResolvedLocale();
        String phone = "android";
        String country = current.getCountry();
        String language = current.getLanguage();

        // "1" means notifications off; a missing preference counts as "0", so the device is
        // registered as not disabled.
        boolean disabled = (PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.NOTIFICATION_STATUS, "0").equals("1"))?true:false;

        return new PushRegister().registerDevice(token, devId, phone, country, language,disabled);
    }

    private void subscripeToTopic(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    /**
     * Registration and subscription share one try, so if registration throws, the topic
     * subscription is skipped for this token.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "New token: " + token);
        try {
            sendRegistrationToServer(token);
            subscripeToTopic(topic);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private void sendNotification(Notification notification) {

        NotificationManager nm  = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; the channel is registered before every post so it
        // exists when notify runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }

        nm.notify(++notificationId, notification);
    }

    /**
     * Reads "m" and "s" from the data map: "s" is required, and a missing "m" becomes "". For
     * example, {"s":"x"} calls the factory with m="" and s="x", while {"m":"y"} returns null.
     */
    private Notification generateNotification(Map<String, String> data){
        String m = data.get("m");
        String s = data.get("s");
        if (m==null) m="";
        if (s!=null)
            return ITalderoApplication.getInstance().getNotificationFactory().getNotification(this,m,s,channelId);
        else
            Log.w(TAG," Missing screen parameters");
            return null;
    }

}
