/*
 * Declares string constants for header names, short client field keys, fixed header values and
 * form parameter names. The nested Companion repeats each one as a static field, and CONSTANTS
 * exposes its single instance.
 */
package com.drataren.network.util;

public interface NetworkConst {

    /**
     * Header names; appv and apps are custom headers alongside the three standard HTTP ones.
     */
    String HEADER_AUTHORIZATION = "Authorization";
    String HEADER_CONTENT_TYPE = "Content-Type";
    String HEADER_USER_AGENT = "User-Agent";
    String HEADER_APP_VERSION = "appv";
    String HEADER_APP_SIGN = "apps";
    String CLIENT_CHANNEL = "channel";
    String CLIENT_VERSION = "cv";
    String VERIFY = "v";
    String UID = "u";
    String UUID = "ud";
    String DEVICE_NAME = "device";
    String DEVICE_SERIAL = "d";


    /**
     * Fixed values for the Content-Type and User-Agent headers named above; the content type marks
     * form-encoded bodies.
     */
    String HEADER_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded";
    String HEADER_USER_AGENT_VALUE = "DrataRen JiFen Android";

    /**
     * These match the literal strings the request classes put into their params() maps; for
     * example, LoginRequest sends grant_type, password and username.
     */
    String GRANT_TYPE = "grant_type";
    String PASSWORD = "password";
    String USERNAME = "username";
    String REFRESH_TOKEN = "refresh_token";
    String TOKEN = "token";

    /**
     * Each value must stay identical to its interface counterpart, because the two copies are
     * separate literals and nothing keeps them in step.
     */
    final class Companion {
        public static final NetworkConst.Companion $$INSTANCE = new NetworkConst.Companion();
        public static final String HEADER_AUTHORIZATION = "Authorization";
        public static final String HEADER_CONTENT_TYPE = "Content-Type";
        public static final String HEADER_USER_AGENT = "User-Agent";
        public static final String HEADER_APP_VERSION = "appv";
        public static final String HEADER_APP_SIGN = "apps";
        public static final String CLIENT_CHANNEL = "channel";
        public static final String CLIENT_VERSION = "cv";
        public static final String VERIFY = "v";
        public static final String UID = "u";
        public static final String UUID = "ud";
        public static final String DEVICE_NAME = "device";
        public static final String DEVICE_SERIAL = "d";
        public static final String HEADER_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded";
        public static final String HEADER_USER_AGENT_VALUE = "DrataRen JiFen Android";
        public static final String GRANT_TYPE = "grant_type";
        public static final String PASSWORD = "password";
        public static final String USERNAME = "username";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String TOKEN = "token";
    }

    NetworkConst.Companion CONSTANTS = NetworkConst.Companion.$$INSTANCE;
}
