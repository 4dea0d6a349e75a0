package com.zenveria.android.adremote.common.util.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;

/**
 * Handler to manage key values to disk storage
 */
public class PreferenceWrapper {

    /**
     * Get Value stored of Key
     *
     * @param key       Key of value to get
     * @return          Value of key stored in disk
     */
    public static String getProperty(String key) {
        // Uses the application context, so callers need no Activity.
        SharedPreferences preferenceDao = PreferenceManager.getDefaultSharedPreferences(AdRemoteApplication.getContext());
        // Missing keys, including ones cleared by storing null, read as "".
        return preferenceDao.getString(key, "");
    }

    /**
     * Store Value in disk storage
     *
     * @param key   Key of value to set
     * @param value Value of key to store
     */
    public static void setProperty(String key, String value) {
        SharedPreferences preferenceDao = PreferenceManager.getDefaultSharedPreferences(AdRemoteApplication.getContext());
        // commit() writes synchronously, blocking the calling thread until saved.
        preferenceDao.edit().putString(key, value).commit();
    }

}
