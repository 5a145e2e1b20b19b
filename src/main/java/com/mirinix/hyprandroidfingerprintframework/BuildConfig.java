package com.mirinix.hyprandroidfingerprintframework;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mirinix.hyprandroidfingerprintframework";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "adp";
  public static final int VERSION_CODE = 402060993;
  public static final String VERSION_NAME = "4.2.6Adp";
  public static final boolean TEST_MODE_ON = false;
}
