/*
 * Builds app notifications with a fixed title, icon, sound, lights and vibration, plus a Wear
 * background and a tap action chosen by a destination code. getNotification parses the destination
 * string as one of the SCREEN_ codes and uses it to pick a background bitmap. It then asks the
 * overridable getIntent for the tap intent; with the default null intent no tap action is set.
 * Each content intent gets a fresh request code from a counter that all instances share.
 */
package com.taldero.m.lib.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.taldero.m.lib.R;

/**
 * Provides a customizable way to obtain a Notification object.
 */
abstract public class INotificationFactory {

    /**
     * Destination codes that the parsed detailsDest string is compared against.
     */
    public static final int SCREEN_MAIN = 0;
    public static final int SCREEN_HOTELS = 1;
    public static final int SCREEN_FLIGHTS = 2;
    public static final int SCREEN_CARS = 3;

    private static int requestCode;

    /**
     * Obtain a notification with the Taldero patterns
     *
     * @param context
     * @param message
     * @param detailsDest
     * @return
     */
    public Notification getNotification(Context context, String message, String detailsDest, String sound) {
        String title = context.getString(R.string.app_name);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The sound argument is passed as the notification channel id, not as a sound; the sound
        // itself is the default notification ringtone.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, sound)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notif_icon)
                .setSound(soundUri)
                .setVisibility(Notification.VISIBILITY_PUBLIC);

        // Wearable extender
        addWearableExtender(context, notificationBuilder, detailsDest);

        // Content intent
        addContentIntent(context, notificationBuilder, detailsDest);

        // On API 21 and later the accent color is applied and the small icon set above is replaced
        // by its silhouette variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = context.getResources().getColor(R.color.orange_taldero);
            notificationBuilder.setColor(color);
            notificationBuilder.setSmallIcon(R.drawable.notif_icon_silueta);
        }

        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS |
                NotificationCompat.DEFAULT_VIBRATE |
                NotificationCompat.DEFAULT_SOUND);

        Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

    //region Private Methods

    private void addWearableExtender(Context context, NotificationCompat.Builder notificationBuilder, String detailsDest) {
        int backgroundId = 0;
        // detailsDest must hold an integer; anything else, including null, makes Integer.valueOf
        // throw NumberFormatException. Codes other than 1, 2 and 3 leave backgroundId at 0, so no
        // extender is added.
        switch (Integer.valueOf(detailsDest)) {
            case SCREEN_MAIN:
                break;
            case SCREEN_HOTELS:
                backgroundId = R.drawable.hotel_generic;
                break;
            case SCREEN_FLIGHTS:
                backgroundId = R.drawable.airport_generic;
                break;
            case SCREEN_CARS:
                backgroundId = R.drawable.car_generic;
                break;
        }

        if (backgroundId != 0) {
            Bitmap background = BitmapFactory.decodeResource(context.getResources(), backgroundId);
            notificationBuilder.extend(new NotificationCompat.WearableExtender().setBackground(background));
        }
    }

    private void addContentIntent(Context context, NotificationCompat.Builder notificationBuilder, String detailsDest) {
        Intent intent = getIntent(context, detailsDest);
        if (intent == null) {
            return;
        }

        // A distinct request code per call keeps Android from matching an earlier PendingIntent,
        // so FLAG_UPDATE_CURRENT does not overwrite the extras of a notification already shown.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
    }

    private int getRequestCode() {
        // Post-increment: the first call returns 0, the next returns 1, and so on.
        return requestCode++;
    }

    //endregion

    protected Intent getIntent(Context context, String detailsDest) {
        // Subclasses override this to map detailsDest to an activity intent; returning null skips
        // the tap action.
        return null;
    }
}
