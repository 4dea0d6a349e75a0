/*
 * Holds the server base URLs and the environment keys that
 * AdRemoteApplication.configureEnvironment matches, one URL per fixed environment.
 */
package com.zenveria.android.adremote.common.application;

public class Config {
	
	public static final String DEV_SERVER_URL = "https://dev-api.vendor.example";
	public static final String PROD_SERVER_URL = "https://api.vendor.example";
	public static final String QA_SERVER_URL = "https://demo.vendor.example";
	
	public static final  String ENVIRONMENT_QA = "qa";
	public static final String ENVIRONMENT_PROD = "prod";
	public static final String ENVIRONMENT_DEV = "dev";
	public static final String ENVIRONMENT_OTHER = "other";
	
	/**
	 * Not final, so it can be reassigned. It is used only when no environment is saved in
	 * preferences.
	 */
	public static String DEFAULT_ENVIRONMENT = ENVIRONMENT_QA;

}
