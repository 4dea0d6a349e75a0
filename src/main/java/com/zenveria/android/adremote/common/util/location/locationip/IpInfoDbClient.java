package com.zenveria.android.adremote.common.util.location.locationip;

import android.preference.PreferenceManager;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

/**
 * Looks up the position of a public IP address with an IP geolocation service that answers a
 * JSON object with "latitude" and "longitude". The lookup URL is the default SharedPreferences
 * value "url_ip_lookup" (default DEFAULT_LOOKUP_URL); its "%s" is replaced by the IP address.
 */
public class IpInfoDbClient {

    public static final String LOOKUP_URL_PREFERENCE = "url_ip_lookup";
    public static final String DEFAULT_LOOKUP_URL = "https://ipapi.co/%s/json/";
    private static final String TAG = "fotoLocation";

    /**
     * Blocks until the service answers, so it must run off the main thread. Returns null when the
     * request fails or the answer is not JSON; a coordinate the answer lacks is null.
     */
    public static IPInfo getIPInfo(String ip) {
        String lookupUrl = PreferenceManager.getDefaultSharedPreferences(AdRemoteApplication.getContext())
                .getString(LOOKUP_URL_PREFERENCE, DEFAULT_LOOKUP_URL);
        try {
            Request request = new Request.Builder().url(String.format(lookupUrl, ip.trim())).build();
            Response response = new OkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                Log.d(TAG, "ip lookup failed with code " + response.code());
                response.body().close();
                return null;
            }
            JSONObject json = new JSONObject(response.body().string());
            return new IPInfo(coordinate(json, "latitude"), coordinate(json, "longitude"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String coordinate(JSONObject json, String key) {
        double value = json.optDouble(key);
        return Double.isNaN(value) ? null : String.valueOf(value);
    }

    public static class IPInfo {

        private final String latitude;
        private final String longitude;

        public IPInfo(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
