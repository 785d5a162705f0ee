package com.hpplay.happyplay.awxm.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hpplay.happyplay.awxm.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lecast";
    public static final int VERSION_CODE = 60030;
    public static final String VERSION_NAME = "6.0.30";
    public static final String FEATURE_MD5 = "d41d8cd98f00b204e9800998ecf8427e";
    public static final int FEATURE_IS_FREE_MODE = 1;
    public static final int FEATURE_IS_CONFERENCE = 0;
    public static final int FEATURE_DLNA_VALID_MODEL = 1;
    public static final int FEATURE_MEDIA_CONTROLLER = 1;
    public static final int BU_VERSION_CODE = 22912;
    public static final String BU_VERSION_NAME = "2.29.12-2020-11-26-18-58";
    public static final String API_COMMIT_ID = "44f78b11be82f5be6af1703e9fc1e924c6ab7809";
}
