/*
 * Lists the reasons getSearchDataErrors can report for an unusable search.
 */
package com.taldero.generic.model;

public enum SearchDataError {
	SEARCH_NOT_READY,
	INVALID_OCCUPANCY,
	ORIGIN_EQUALS_DESTINATION
}
