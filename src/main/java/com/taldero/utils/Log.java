package com.taldero.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging for the plain-Java code, written through java.util.logging under the "taldero" logger.
 */
public class Log {

	/**
	 * One shared logger named "taldero", whose handlers and level decide what is printed.
	 */
	private static final Logger LOGGER = Logger.getLogger("taldero");

	public static void i(String message) {
		LOGGER.log(Level.INFO, message);
	}

	public static void w(String message) {
		LOGGER.log(Level.WARNING, message);
	}

	public static void e(String message) {
		LOGGER.log(Level.SEVERE, message);
	}
}
