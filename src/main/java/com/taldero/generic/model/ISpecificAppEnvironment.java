/*
 * Platform hooks that AppEnvironment forwards to once set. saveLoggedUser also receives null when
 * AppEnvironment invalidates the logged user.
 */
package com.taldero.generic.model;

import java.util.Calendar;

public interface ISpecificAppEnvironment {
	boolean isOnline();
	String getDeviceType();
	Class<?> getSendAppReviewActivity();
	String getRemite();
	String getTalderoLocale();
	String getDateInLocale(final Calendar cal);
	boolean isRTL();
	boolean isOrientalFont();
	void saveLoggedUser(final LoggedUser loggedUser);
}
