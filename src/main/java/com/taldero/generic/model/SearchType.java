/*
 * Lists the search kinds; Search uses their ordinals, FLIGHT 0 and HOTEL 1.
 */
package com.taldero.generic.model;

public enum SearchType {
	FLIGHT,
	HOTEL
}
