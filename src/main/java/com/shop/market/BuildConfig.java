package com.shop.market;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.shop.market.sky.zs";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zs";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "V0.01";
    public static final String Type = "ZS";
}
