package com.zenveria.android.adremote.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

/**
 * Static holder for the Google Analytics objects. initializeGa() must run first, or both getters
 * return null.
 */
public class Analytics {

    // Google Analytics property id.
    private static final String GA_PROPERTY_ID = "UA-XXXXXXXX-X";

    // Dispatch period in seconds.
    private static final int GA_DISPATCH_PERIOD = 30;

    // Prevent hits from being sent to reports, i.e. during testing.
    private static final boolean GA_IS_DRY_RUN = false;

    // GA Logger verbosity.
    private static final int GA_LOG_VERBOSITY = Logger.LogLevel.INFO;

    // Key used to store a user's tracking preferences in SharedPreferences.
    private static final String TRACKING_PREF_KEY = "trackingPreference";

    // Implementation of the GA Tracker.
    private static Tracker mTracker;
    private static GoogleAnalytics mGoogleAnalytics;
    // Held here because SharedPreferences keeps its listeners only weakly.
    private static SharedPreferences.OnSharedPreferenceChangeListener mTrackingPrefListener;

    /**
     * Calling this again creates a new tracker and registers another preference listener. The
     * opt-out value already stored is applied here, and again whenever the preference changes.
     */
    public static void initializeGa() {
        // Get an Analytics tracker.
        mGoogleAnalytics = GoogleAnalytics.getInstance(AdRemoteApplication.getContext());
        mTracker = mGoogleAnalytics.newTracker(GA_PROPERTY_ID);

        // Set the interval at which data is dispatched to Google Analytics, i.e. 30 seconds.
        GoogleAnalytics.getInstance(AdRemoteApplication.getContext())
                .setLocalDispatchPeriod(GA_DISPATCH_PERIOD);

        // Enable dry run to prevent hits from being sent to reports, i.e. during testing.
        mGoogleAnalytics.setDryRun(GA_IS_DRY_RUN);

        // Set the GA Logger verbosity.
        mGoogleAnalytics.getLogger().setLogLevel(GA_LOG_VERBOSITY);

        // Apply the opt out flag the user stored in an earlier session.
        mGoogleAnalytics.setAppOptOut(PreferenceManager.getDefaultSharedPreferences(
                AdRemoteApplication.getContext()).getBoolean(TRACKING_PREF_KEY, false));

        // Register an OnSharedPreferenceChangeListener to respond to changes to the current user
        // tracking preferences.
        PreferenceManager.getDefaultSharedPreferences(
                AdRemoteApplication.getContext()).registerOnSharedPreferenceChangeListener(
                mTrackingPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                          String key) {
                        // Set the opt out flag when user updates a tracking preference.
                        if (key.equals(TRACKING_PREF_KEY)) {
                            // A missing value reads as false, which turns opt-out off.
                            GoogleAnalytics.getInstance(
                                    AdRemoteApplication.getContext()).setAppOptOut(
                                    sharedPreferences.getBoolean(key, false));
                        }
                    }
                });
    }

    /**
     * Get the implementation of the GA Tracker.
     */
    public static Tracker getGaTracker() {
        return mTracker;
    }

    /**
     * Get the implementation of the GoogleAnalytics instance
     */
    public static GoogleAnalytics getGaInstance() {
        return mGoogleAnalytics;
    }

}
