package com.taldero.m.lib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.taldero.m.lib";
  public static final String BUILD_TYPE = "release";
  public static final String CAMPAIGN = "irancar";
  public static final boolean ENABLE_IRAN = false;
  public static final boolean ENABLE_CAMPAIGN = false;
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
}
