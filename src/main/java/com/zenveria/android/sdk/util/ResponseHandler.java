/*
 * Turns an HTTP reply's body and status code into a ResultResponse. handleResponse parses the body
 * with Gson as a JSON object and reads its status, error and tokenError fields. It flattens the
 * results field into a map: an object becomes its primitive entries, an array becomes a list of
 * maps under "results", and anything else becomes a string or null under "results". When no JSON
 * object can be parsed, getErrorForCode supplies an error text from the status code instead.
 */
package com.zenveria.android.sdk.util;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResponseHandler {

	public static final String JSON_STATUS_KEY = "status";
	public static final String JSON_STATUS_CODE_KEY = "status_code";
	public static final String JSON_RESULTS_KEY = "results";
	public static final String JSON_ERROR_KEY = "error";
	public static final String JSON_TOKEN_KEY = "tokenError";
	private static final String TAG = ResponseHandler.class.getSimpleName();

	public static ResultResponse handleResponse(String jsonResponse,int response_code) {

	
		ResultResponse response = new ResultResponse();
		response.setJsonResult(jsonResponse);
		JsonParser jsonParser = new JsonParser();
		HashMap<String, Object> result_data = new HashMap<String, Object>();
		JsonObject json_result = null;
		// Starting values are status "", err "" and tokenError "". Once a body parses, a missing
		// status or error field becomes null, while a missing tokenError stays "".
		String status = "";
		String err = "";
		String tokenError = "";
		Log.d(TAG, "Server Response length "
				+ (jsonResponse != null ? jsonResponse.length() : 0));
		// Null, empty or whitespace-only bodies are not parsed. Malformed JSON, or JSON that is not an
		// object, is caught here and treated like no body.
		try {
			if (jsonResponse != null) {
				if (jsonResponse.trim().length() > 0) {
					json_result = jsonParser.parse(jsonResponse)
							.getAsJsonObject();
				}
			}

		} catch (JsonParseException | IllegalStateException e) {
			e.printStackTrace();
		}

		if (json_result != null) {
			try {

				// Get the states of the result .
				status = json_result.get("status") != null ? json_result.get(
						"status").getAsString() : null;
				err = json_result.get("error") != null ? json_result
						.get("error").getAsString() : null;
				tokenError = json_result.get(JSON_TOKEN_KEY) != null ? json_result
						.get(JSON_TOKEN_KEY).getAsString() : "";
			} catch (UnsupportedOperationException e) {
				Log.d(TAG, "json Unsupported operation exception");
				// Example: with {"status":{}} the first read fails, so status stays "" and is
				// replaced by "error", with err taken from the code. If only the error field is an
				// object, status keeps its string and err stays "".
				if (status == null || status.isEmpty()) {
					status = "error";
					err = getErrorForCode(response_code);
				}
				e.printStackTrace();

			}
			// results is unpacked when there is no error field or when the code is 200. A 200 that
			// has an error field is still unpacked. A reply with no results key takes the branch below.
			if ((err == null || response_code == 200) && json_result.has(JSON_RESULTS_KEY)) {
				if (json_result.get(JSON_RESULTS_KEY).isJsonObject()) {
					Log.d(TAG, "json object ");
					JsonObject obj = json_result.get("results")
							.getAsJsonObject();
					// Entries go straight into result_data, not under "results". Only primitive
					// values are kept, as strings, so 5 becomes "5", and nested objects or arrays
					// are dropped.
					for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
						Log.d(TAG, "json object " + entry.getKey());
						if (entry.getValue().isJsonPrimitive()) {
							result_data.put(entry.getKey(), entry.getValue()
									.getAsString());
						}
					}
				} else if (json_result.get(JSON_RESULTS_KEY).isJsonArray()) {
					Log.d(TAG, "json array ");

					JsonArray results = json_result.get(JSON_RESULTS_KEY)
							.getAsJsonArray();
					// The list of per-element maps is stored under the "results" key, so callers
					// of array replies look it up there.
					List<HashMap<String, Object>> resultList = fromJSONArrayToHashMap(results);
					result_data.put(JSON_RESULTS_KEY, resultList);

				} else {
					Log.d(TAG, "default");
					// A primitive results value is stored under results as its string form, JSON null as null.
					result_data.put(
							JSON_RESULTS_KEY,
							json_result.get(JSON_RESULTS_KEY) != null && json_result.get(JSON_RESULTS_KEY).isJsonPrimitive() ? json_result
									.get(ResponseHandler.JSON_RESULTS_KEY)
									.getAsString() : null);
				}

			} else {
				Log.d(TAG, "default");
				// Reached on a non-200 reply that has an error field, or when results is absent,
				// in which case "results" maps to null. Example: a 401 carrying
				// {"error":"x","results":"y"} still stores "y".
				result_data.put(
						JSON_RESULTS_KEY,
						json_result.get(JSON_RESULTS_KEY) != null && json_result.get(JSON_RESULTS_KEY).isJsonPrimitive() ? json_result
								.get(ResponseHandler.JSON_RESULTS_KEY)
								.getAsString() : null);

			}

		} else {
			status = "error";
			err = getErrorForCode(response_code);
		}
		Log.d(TAG, "Code status " + response_code);
		Log.d(TAG, "Response Result keys " + result_data.keySet());
		Log.d(TAG, "Status " + status);
		Log.d(TAG, "Error " + err);
		Log.d(TAG, "tokenError present "
				+ (tokenError != null && !tokenError.isEmpty()));

		// The code, the map and all three texts are set on the response even when parsing failed.
		response.setCodeStatus(response_code);
		response.setResponseResult(result_data);
		response.setStatus(status);
		response.setErr(err);
		response.setTokenError(tokenError);
		return response;
	}

	private static List<HashMap<String, Object>> fromJSONArrayToHashMap(
			JsonArray jsonArray) {
		final List<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>();

		for (JsonElement jelement : jsonArray) {
			// Each array element is read as a JSON object, and only its primitive values are
			// copied, as strings.
			JsonObject json_result = jelement.getAsJsonObject();

			Map<String, Object> map = new HashMap<String, Object>();
			Set<Map.Entry<String, JsonElement>> entrySet = json_result.entrySet();
			for (Map.Entry<String, JsonElement> entry : entrySet) {
				if (entry.getValue().isJsonPrimitive()) {
					map.put(entry.getKey(), entry.getValue().getAsString());
				}
			}

			listdata.add((HashMap<String, Object>) map);
		}
		return listdata;
	}

	/**
	 * Only 400, 401 and 500 get their own texts. Any other code, including 0 when no status was
	 * read, yields "Service Unavailable".
	 */
	private static String getErrorForCode(int code) {
		String errorMessage = "Service Unavailable";
		switch (code) {
		case 400:
			errorMessage = "Missing * parameter";
			break;
		case 401:
			errorMessage = "Resource owner clientId or clientSecret flow is not allowed!";
			break;
		case 500:
			errorMessage = "Internal Server Error Message";
			break;
		default:
			errorMessage = "Service Unavailable";
		}

		return errorMessage;

	}

}
