package com.telnovan.cam;

/**
 * Build constants: a release build; the application id is the manifest package.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.telnovan.cam";
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
