package com.taldero.m.lib.utils;

import android.util.Log;

/**
 * Handles logging messages
 */
public class LogUtil {

    private static final String LIFECYCLE = "LIFECYCLE ";

    /**
     * 'l' for LIFECYCLE
     *
     * @param tag
     * @param msg
     */
    public static void l(boolean logFlow, String tag, String msg) {
        i(logFlow, LIFECYCLE + tag, msg);
    }

    /**
     * Log flow level
     *
     * @param tag
     * @param msg
     */
    public static void d(boolean logFlow, String tag, String msg) {
        if (logFlow) {
            Log.d(tag, getMessage(msg));
        }
    }

    /**
     * Info level
     *
     * @param tag
     * @param msg
     */
    public static void i(boolean logInstance, String tag, String msg) {
        if (logInstance) {
            Log.i(tag, getMessage(msg));
        }
    }

    /**
     * Warning level
     *
     * @param tag
     * @param msg
     */
    public static void w(boolean logInstance, String tag, String msg) {
        if (logInstance) {
            Log.w(tag, getMessage(msg));
        }
    }

    /**
     * Error level
     *
     * @param tag
     * @param msg
     */
    public static void e(boolean logErrors, String tag, String msg) {
        if (logErrors) {
            Log.e(tag, getMessage(msg));
        }
    }

    /**
     * android.util.Log does not accept a null message, so null becomes "".
     */
    private static String getMessage(String msg) {
        return msg == null ? "" : msg;
    }
}
