package com.mirinix.hyprandroidfacevoiceframework;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mirinix.hyprandroidfacevoiceframework";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "adp";
    public static final int VERSION_CODE = 402061149;
    public static final String VERSION_NAME = "4.2.6Adp";

    public static final boolean DEBUG = false;
    public static final boolean TEST_MODE_ON = false;
}
