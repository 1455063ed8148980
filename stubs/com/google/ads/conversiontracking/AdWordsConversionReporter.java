// Stand-in for the AdWords conversion tracking SDK's
// com.google.ads.conversiontracking.AdWordsConversionReporter: an ad service, so a report is only
// recorded, never sent.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each conversion report as "conversionId/label/value/repeatable".
 */
public class AdWordsConversionReporter {

	private static final List<String> _reports = new ArrayList<>();

	public static synchronized void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		// Only recorded; the real reporter sends the conversion.
		_reports.add(conversionId + "/" + label + "/" + value + "/" + isRepeatable);
	}

	/**
	 * The reports made so far in this process, oldest first.
	 */
	public static synchronized List<String> getReports() {
		return new ArrayList<>(_reports);
	}
}
