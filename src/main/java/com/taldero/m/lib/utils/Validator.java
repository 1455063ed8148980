package com.taldero.m.lib.utils;

import android.util.Patterns;

/**
 * Checks of user input.
 */
public class Validator {

	/**
	 * Whether the text is an e-mail address; null or empty is not.
	 */
	public static boolean validateEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}
}
