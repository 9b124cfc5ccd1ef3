package com.torridex.ddop_buyer;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.torridex.ddop_buyer";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "BUYER_TENCENT";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "3.0.4";
}
