package com.lorrebex.app.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorrebex.app.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 202010191;
  public static final String VERSION_NAME = "2.7.8";
  // Fields from build type: release
  public static final String WEB_ROOT = "https://api.lessonhub.example/";
  public static final String WEB_ROOT_BACKUP = "https://sapi.lessonhub.example/";
  public static final String WEB_ROOT2 = "http://a1.qatest.example/";
  public static final boolean IS_RELEASE = true;
  public static final boolean IS_DEBUG_WITH_USER = false;
  public static final String WEB_ROOT_TEST = "http://a1.qatest.example/";
  public static final String WEB_ROOT_REAL = "https://api.lessonhub.example/";
  public static final boolean IS_BETA = false;
  public static final boolean WRITE_LOG_TO_SDCARD = true;
}
