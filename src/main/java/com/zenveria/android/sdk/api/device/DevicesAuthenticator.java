/*
 * Builds device requests and sends them through RequestHandler. Register and orientation calls
 * URL-encode their values into a form body and POST it. Detail and carrier lookups put their
 * parameters in the URL's query string and GET it.
 */
package com.zenveria.android.sdk.api.device;

import com.zenveria.android.sdk.util.RequestHandler;
import com.zenveria.android.sdk.util.ResultResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class DevicesAuthenticator {

	public static ResultResponse sendRegisterDeviceRequest(String url,
			String device_id, String access_token, String name) {
		String urlParameters = null;
		try {
			// If encoding fails, urlParameters stays null and RequestHandler sends the POST with
			// no body.
			urlParameters = "access_token="
					+ URLEncoder.encode(access_token, "UTF-8") + "&device_id="
					+ URLEncoder.encode(device_id, "UTF-8") + "&name="
					+ URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return RequestHandler.httpPostRequest(url, urlParameters);
	}

	public static ResultResponse sendGetDeviceDetailsRequest(String url,
			String[] devices, String access_token) {
		url = addParametersToURL(url, devices, access_token);
		return RequestHandler.httpGetRequest(url);
	}

	public static ResultResponse getDeviceCarriersRequest(String url,
			String code, String access_token) {
		// The anonymous HashMap subclass fills itself in an instance initializer, using the
		// effectively final arguments. Because HashMap order is undefined, access_token and code
		// may appear in either order in the query.
		url = RequestHandler.formatURLGet(url, new HashMap<String, String>() {
			{
				put("access_token", access_token);
				put("code", code);
			}
		});
		return RequestHandler.httpGetRequest(url);
	}

	/**
	 * Example: for devices {"a","b"} and token "t" this appends
	 * "?access_token=t&device%5B%5D=a&device%5B%5D=b". The "device[]" key repeats once per id, and
	 * an empty array leaves only access_token.
	 */
	private static String addParametersToURL(String url, String[] devices,
			String access_token) {
		// Adds '?' only when the URL does not already end with one, so a base URL that ends in '?'
		// does not get a second one.
		if (!url.endsWith("?")){
			url += "?";
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", access_token));
		for (String device_id : devices) {
			params.add(new BasicNameValuePair("device[]", device_id));
		}
		String paramString = URLEncodedUtils.format(params, "utf-8");
		url += paramString;
		return url;
	}

	public static ResultResponse sendOrientationDeviceRequest(String url,
			String device_token, String orientation) {
		String urlParameters = null;
		try {
			// Same pattern as registration: the token and orientation form a urlencoded POST body,
			// and a failed encoding sends an empty body.
			urlParameters = "device_token="
					+ URLEncoder.encode(device_token, "UTF-8") + "&orientation="
					+ URLEncoder.encode(orientation, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return RequestHandler.httpPostRequest(url, urlParameters);
	}

}
