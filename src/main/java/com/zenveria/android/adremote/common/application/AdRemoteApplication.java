/*
 * Sets up process-wide state when the app starts and exposes it through static getters. onCreate
 * stores the application context, sets the default Calligraphy font, initializes analytics and the
 * AdBeacons and Users singletons, and then builds the API manager for the environment saved in
 * default shared preferences. If nothing is saved, it uses Config.DEFAULT_ENVIRONMENT. The static
 * helpers resolve resources through the stored context, so they only work after onCreate has run.
 * configureEnvironment can be called again later to swap the API client and the saved server URL.
 */
package com.zenveria.android.adremote.common.application;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.zenveria.android.adremote.BuildConfig;
import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.util.Analytics;
import com.zenveria.android.adremote.common.util.PreferencesConstant;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.sdk.api.ZenveRiaAPIManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AdRemoteApplication extends Application {
		
	/**
	 * Assigned in onCreate. Before that, getContext returns null and every helper that
	 * dereferences it throws NullPointerException.
	 */
	private static Context context;
	/**
	 * Replaced on every configureEnvironment call that matches a known environment. On an
	 * unmatched key it keeps its previous value, which is null if no environment was configured
	 * before.
	 */
	private static ZenveRiaAPIManager mZenveRiaApiManager;
	
	@Override
	public void onCreate() {
        super.onCreate();
        // Must come before configureEnvironment, which reads and writes preferences through
        // getContext().
        context = getApplicationContext();
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Maven Pro Regular.otf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		);
		Analytics.initializeGa();
		
		// Initialize beacons and users
		AdBeacons.getInstance();
		Users.getInstance();
		// Example: on a first start with nothing saved, the key is "qa", so the QA branch builds
		// the client with the QA URL and credentials.
		configureEnvironment(PreferenceManager.getDefaultSharedPreferences(context).getString(PreferencesConstant.CURRENT_ENVIRONMENT, Config.DEFAULT_ENVIRONMENT));
    }
	
	public static Context getContext() {
	       return context;
	}
	
	public static String getStringFromId(int id){
		return getContext().getString(id);
	}
	
	public static int getIntFromId(int id){
		return getContext().getResources().getInteger(id);
	}
	
	
	public static ZenveRiaAPIManager getZenveRiaApiManager() {
		return mZenveRiaApiManager;
	}

	public static String getUnknownError(){
		return getContext().getString(R.string.error_unknown);
	}
	
	/**
	 * Each fixed environment saves its URL under URL_SERVER with commit(), which writes
	 * synchronously. A later "other" selection therefore reads the last URL saved here. A null
	 * argument throws NullPointerException, because Java switches on a String through its
	 * hashCode.
	 */
	public static void configureEnvironment(String currentEnvironment){
		switch (currentEnvironment){
			case Config.ENVIRONMENT_DEV:
				mZenveRiaApiManager = ZenveRiaAPIManager.setupClient(
						Config.DEV_SERVER_URL, BuildConfig.CLIENT_ID_DEV, BuildConfig.CLIENT_SECRET_DEV);			
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(PreferencesConstant.URL_SERVER, Config.DEV_SERVER_URL).commit();
				break;
			case Config.ENVIRONMENT_PROD:
				mZenveRiaApiManager = ZenveRiaAPIManager.setupClient(
						Config.PROD_SERVER_URL, BuildConfig.CLIENT_ID_PROD, BuildConfig.CLIENT_SECRET_PROD);
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(PreferencesConstant.URL_SERVER, Config.PROD_SERVER_URL).commit();
				break;
			case Config.ENVIRONMENT_QA:
				mZenveRiaApiManager = ZenveRiaAPIManager.setupClient(
						Config.QA_SERVER_URL, BuildConfig.CLIENT_ID_QA, BuildConfig.CLIENT_SECRET_QA);
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(PreferencesConstant.URL_SERVER, Config.QA_SERVER_URL).commit();
				break;
			// This branch writes nothing back and reads URL_SERVER with an empty-string fallback
			// when no URL was ever saved.
			case Config.ENVIRONMENT_OTHER:
				// Uses the stored server URL with the dev credentials
				mZenveRiaApiManager = ZenveRiaAPIManager.setupClient(
						PreferenceManager.getDefaultSharedPreferences(getContext()).getString(PreferencesConstant.URL_SERVER, ""), BuildConfig.CLIENT_ID_DEV, BuildConfig.CLIENT_SECRET_DEV);
				break;
			default:
				break;
		}
		
	}

}
