/*
 * Shared constants: APN request and response extra names and their integer codes, analytics event,
 * action and category strings, and JSON, credential and tag field names.
 */
package com.zenveria.android.adremote.common.util;

public class TrackingConstant {
    public static final String REQUEST_APN_DATA = "request_apn_data";
    /**
     * The codes here are 100, 101 and 103; 101 also appears in PreferencesConstant as LOG_OUT.
     */
    public static final int CODE_RESPONSE_APN_DATA = 100;
    public static final int CODE_ERROR_REQUEST = 101;
    public static final int APN_ITEM = 103;
    public static final String RESPONSE_APN_DATA = "response_apn_data";
    public static final String APN_NAME = "apn_name";
    public static final String APN = "apn";
    public static final String CARRIER = "carrier";
    public static final String COUNTRY_CODE = "code_country";

    public static final String JSON_APN = "json_apn";

    public static final String REQUEST = "request";

    /**
     * TRACK_EVENT_LOGIN and LOGIN_CATEGORY both hold "login" but are separate constants for an
     * event name and a category.
     */
    public static final String TRACK_EVENT_LOGIN = "login";
    public static final String TRACK_EVENT_VIEW_ADBEACONS = "viewExistingBeacons";
    public static final String TRACK_EVENT_FIND_ADBEACONS = "findNewBeacons";
    public static final String TRACK_EVENT_FORGOT_PASSWORD = "forgotPassword";
    /**
     * TRACK_ACTION_CLICK holds "event", not "click", so code comparing against it should use the
     * constant.
     */
    public static final String TRACK_ACTION_CLICK = "event";
    public static final String TRACK_ACTION_VIEW = "view";

    public static final String MAIN_CATEGORY = "main";
    public static final String LOGIN_CATEGORY = "login";

    public static final String NAME_TAG = "name";
    public static final String VALUE_TAG = "value";
    public static final String ACCESS_TOKEN = "access_token";
    /**
     * Holds the same "password" string as IntentKeyConstants.PASSWORD_KEY.
     */
    public static final String PASSWORD_TAG = "password";
    public static final String USER_NAME_TAG = "username";
    public static final String SERVICE_TAG = "service_tag";
    public static final String RECEIVER_TAG = "receiver_tag";

}
