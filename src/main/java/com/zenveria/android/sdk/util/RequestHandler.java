/*
 * Sends HTTP requests with HttpURLConnection and turns each reply into a ResultResponse via
 * ResponseHandler.handleResponse. httpPostRequest and httpGetRequest both delegate to
 * executeHttpRequest. It writes an optional form body, reads the reply from the input stream on
 * success or the error stream on failure, and disconnects in a finally block. formatURLGet builds
 * the query strings used by GET calls, whose parameters travel in the URL.
 */
package com.zenveria.android.sdk.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestHandler {

	private static final String POST_METHOD = "POST";
	private static final String GET_METHOD = "GET";
	private static final String TAG = RequestHandler.class.getSimpleName();

	public static ResultResponse httpPostRequest(String targetURL,
			String urlParameters) {
		return executeHttpRequest(targetURL, urlParameters, POST_METHOD);
	}

	public static ResultResponse httpGetRequest(String targetURL) {
		// A GET passes a null body, so no output stream is opened and doOutput is never set.
		return executeHttpRequest(targetURL, null, GET_METHOD);
	}

	private static ResultResponse executeHttpRequest(String targetURL,
			String urlParameters, String method) {

		URL url;
		HttpURLConnection connection = null;
		String jsonResult = null;
		int response_code = 0;
		try {
			// Only the part before '?' is logged, which keeps query values such as access tokens
			// out of the log.
			int queryStart = targetURL.indexOf('?');
			Log.d(TAG, "Target url "
					+ (queryStart >= 0 ? targetURL.substring(0, queryStart)
							: targetURL));
			Log.d(TAG, "Method " + method);

			// Create connection
			url = new URL(targetURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			connection.setRequestProperty("Accept-Language", Locale.getDefault()
					.getLanguage());

			connection.setRequestProperty("Content-Language", Locale
					.getDefault().getLanguage());

			connection.setUseCaches(false);
			connection.setDoInput(true);
			// Connecting and reading each give up after 15000 ms. A timeout lands in the catch
			// block with whatever status code can still be read.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);

			// Send request
			if (!method.equals("GET")) {
				// doOutput must be true before getOutputStream is called below, or that call
				// throws.
				connection.setDoOutput(true);
				
			}

			if (urlParameters != null && !urlParameters.isEmpty()) {
				// The body carries passwords and tokens, so only its size is logged
				Log.d(TAG, "Url parameters length " + urlParameters.length());
				// writeBytes keeps only the low byte of each char, which is enough because callers
				// pass URL-encoded ASCII text.
				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
			}

			// Get Response

			connection.connect();

			response_code = connection.getResponseCode();
			// For status codes of 400 and above, getInputStream throws, so such replies are
			// handled in the catch block. Body lines are joined without separators.
			InputStream is = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;
			StringBuilder response_result = new StringBuilder();
			while ((line = rd.readLine()) != null) {
				response_result.append(line);
			}
			rd.close();
			jsonResult = response_result.toString();
			return ResponseHandler.handleResponse(jsonResult, response_code);
		}

		catch (Exception e) {
			e.printStackTrace();
			try {
				// The status is read again because the failure may have happened before it was
				// read. If this fails too, response_code keeps its earlier value, which is 0 when
				// it was never set.
				response_code = connection.getResponseCode();
			} catch (IOException e1) {
				
				e1.printStackTrace();
			}
			
			StringBuilder response_result = new StringBuilder();
			try
			{
			InputStream is = connection.getErrorStream();
			if (is!=null)
				{
				
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));
				String line;
				
				while ((line = rd.readLine()) != null) {
			
					response_result.append(line);
				}
				rd.close();
				}
			else
				{
			// With no error body, jsonResult is normally still null, so handleResponse reports
			// status "error" with a message chosen from response_code.
			return ResponseHandler.handleResponse(jsonResult, response_code);
				}
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			// An error body, even an empty one, is passed on for parsing, so a JSON error reply
			// keeps its own status and error fields.
			return ResponseHandler.handleResponse(response_result.toString(), response_code);
		} finally {
			if (connection != null) {
				connection.disconnect();

			}

		}

	}

	/**
	 * Appends '?' when it is missing, then the form-encoded pairs. Pair order follows HashMap
	 * iteration and can vary, and an empty map leaves the URL ending in '?'.
	 */
	public static String formatURLGet(String url,
			HashMap<String, String> httpParameters) {
		if(!url.endsWith("?"))
			 url += "?";
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		for (Map.Entry<String, String> entry : httpParameters.entrySet()) {
			String name = entry.getKey();
			String value = entry.getValue();
			params.add(new BasicNameValuePair(name, value));
		}
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

}
