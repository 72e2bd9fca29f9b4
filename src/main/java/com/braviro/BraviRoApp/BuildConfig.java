package com.braviro.BraviRoApp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braviro.BraviRoApp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "beijing";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean IS_DEV_DEVICE = false;
  public static final String SERVER_HOST = "https://xxx.xxx.xxx.xx:8080";
  public static final String SERVER_NAME = "BJ";
  public static final String LOGIN_API = "login";
  public static final String TINKER_ID = "base001";
  public static final String PATCH_VERSION = "";
  public static final boolean IS_LOCAL = false;
}
