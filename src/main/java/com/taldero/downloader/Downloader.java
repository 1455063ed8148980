/*
 * Sends one HTTP request described by a Query and returns the response body as a string. GET
 * queries carry their parameters after '?' in the URL, and POST queries send the same query string
 * as the body. The connection is disconnected, whenever one was opened, before the status is
 * checked.
 */
package com.taldero.downloader;

import com.taldero.generic.model.HttpErrorException;
import com.taldero.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class Downloader
{

	// Timeout settings
	private final static int	TIMEOUT_READ		= 150000;
	/**
	 * HttpURLConnection timeouts are in milliseconds: 100 s to connect and, above, 150 s to read.
	 */
	private final static int	TIMEOUT_CONNECT		= 100000;

	public static String executeQuery(Query q) throws IOException,
			HttpErrorException {
		
		String url = q.getUrl();
		if (q.getRequestMethod() == Query.RequestMethod.GET)
			url += "?" + q.buildQueryString();

		URL queryUrl = new URL(url);
		Log.i("Downloader::Query: " + queryUrl.toString());

		HttpURLConnection urlConnection = null;
		int responseCode;
		String response = null;
		try {
			
			urlConnection = (HttpURLConnection) queryUrl.openConnection();
			urlConnection.setRequestMethod(q.getRequestMethod().name());
			urlConnection.setConnectTimeout(Downloader.TIMEOUT_CONNECT);
			urlConnection.setReadTimeout(Downloader.TIMEOUT_READ);
	
			for (Map.Entry<String, String> entry : q.getHeaders().entrySet()) {
				urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
	
			if (q.getRequestMethod() == Query.RequestMethod.POST) {
				urlConnection.setDoOutput(true);
				OutputStream out = urlConnection.getOutputStream();
				out.write(q.buildQueryString().getBytes());
				out.flush();
				out.close();
			}
	
			responseCode = urlConnection.getResponseCode();
			
			// Only status 200 reads the body; any other status below 400, such as 204, returns
			// null.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				StringBuilder builder = new StringBuilder();
				String line;
				// readLine strips line breaks, so a multi-line body is joined into one line.
				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();
		
				response = builder.toString();
				
			}
			
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		
		// Status 400 and above throws with the code only, after the connection has been released.
		if (responseCode >= 400)
			throw new HttpErrorException(responseCode);
		
		return response;
		
	}
	
}
