/*
 * Provides one identifier per installation. It is cached in a static field, else read from
 * preferences, else generated and saved. Generation tries the Android ID, then the telephony
 * device ID, then a random long, and hashes the chosen value with SHA-1.
 */
package com.taldero.m.lib.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class DeviceUtil {

	private static String deviceId;
	
	public static String getID(Context context) {
		// After the first call, later calls return the cached value without reading preferences.
		if ( deviceId == null ) {
			deviceId = getStoredDeviceId(context);
		}
		
		return deviceId;
	}
	
	private static String getStoredDeviceId(Context context) {
		String deviceID = PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.DEVICE_ID, "");
		if ( deviceID.isEmpty() ) {
			deviceID = generateID(context);
			PreferencesUtil.savePref(PreferencesUtil.PreferenceKey.DEVICE_ID, deviceID);
		}
		
		return deviceID;
	}
	
	private static String generateID(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Known ANDROID_ID shared by many devices, so it is treated as missing
		if ( "9774d56d682e549c".equals(deviceId) || deviceId == null ) {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Needs the phone-state permission; devices without telephony have no manager.
			deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
			if ( deviceId == null ) {
				Random random = new Random();
		        // With the random fallback, the identifier changes whenever the stored preference
		        // is lost.
		        deviceId = String.valueOf(random.nextLong());
			}
		}
		
		return getHash(deviceId);
	}

    private static String getHash (String text) {
        MessageDigest digest = null;  
        try {
            digest = MessageDigest.getInstance("SHA-1");  
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();  
        }

        byte[] hash = null;
        try {
            hash = digest.digest(text.getBytes("UTF-8"));  
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();  
        }

        StringBuilder hexString = new StringBuilder();  
        for (byte aHash : hash) {
            // %02X writes two uppercase hex digits per byte, so byte -1 becomes FF and the 20
            // SHA-1 bytes give 40 characters.
            hexString.append(String.format("%02X", aHash));
        }

        return hexString.toString();
    }
}
