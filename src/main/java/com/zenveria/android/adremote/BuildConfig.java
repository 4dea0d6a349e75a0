package com.zenveria.android.adremote;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenveria.android.adremote";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 633;
  public static final String VERSION_NAME = "2.1";
  public static final String CLIENT_ID_DEV = "YOUR_CLIENT_ID_DEV";
  public static final String CLIENT_ID_PROD = "YOUR_CLIENT_ID_PROD";
  public static final String CLIENT_ID_QA = "YOUR_CLIENT_ID_QA";
  public static final String CLIENT_SECRET_DEV = "YOUR_CLIENT_SECRET_DEV";
  public static final String CLIENT_SECRET_PROD = "YOUR_CLIENT_SECRET_PROD";
  public static final String CLIENT_SECRET_QA = "YOUR_CLIENT_SECRET_QA";
}
