/*
 * Preference key strings for the last session user name, the current environment and the server
 * URL, plus integer codes 101 to 103 for logout and AdBeacon rename and description.
 */
package com.zenveria.android.adremote.common.util;

public class PreferencesConstant {

    public static final String LAST_SESSION_USERNAME = "last_session_username";
    public static final String CURRENT_ENVIRONMENT = "current_env";
    public static final String URL_SERVER = "url_server";

    //logout
    public static final int LOG_OUT = 101;

    //AdBeacon
    public static final int ADBEACON_RENAME = 102;
    public static final int ADBEACON_DESCRIPTION = 103;

}
