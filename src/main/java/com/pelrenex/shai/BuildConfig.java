package com.pelrenex.shai;

/**
 * Automatic BuildConfig
 */
public final class BuildConfig {
	public static final boolean DEBUG = Boolean.parseBoolean(null);
	public static final String APPLICATION_ID = "com.chabad.pas";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "chabad";
	public static final int VERSION_CODE = 2133;
	public static final String VERSION_NAME = "2.2.7";
	public static final String SERVER_SCHEME = "https";
	public static final String SERVER_AUTHORITY = "tenant-%s.backend.example/%s";
	public static final String EMAIL_DOMAIN = "tenant.backend.example";
	public static final boolean HAS_SOCIAL_LOGIN = true;
	public static final boolean IS_SOCIAL_LOGIN_VERIFICATION_CODE_REQUIRED = true;
	public static final boolean HAS_SELF_UPDATE = false;
	public static final String UPDATE_SERVER_URL = null;
	public static final String AUTHORITY = "com.chabad.pas";
}
