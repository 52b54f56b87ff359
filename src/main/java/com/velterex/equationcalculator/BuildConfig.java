package com.velterex.equationcalculator;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.equationcalculator";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "1.7.1";
}
