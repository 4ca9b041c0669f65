package com.xf.evk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xf.evk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "armeabi";
  public static final int VERSION_CODE = 1620906691;
  public static final String VERSION_NAME = "0.8.8";
}
