/*
 * Parsed result of a login by user name and password, carrying access and refresh tokens, token
 * type, expiry, scope and user identity alongside the shared Response fields. The static Companion
 * validates its three arguments, sets the user name and password on a new LoginRequest and hands
 * the callback to its listen. Fields have no defaults and setters accept null, so JSON keys that
 * are missing leave the strings and face null and expires_in at 0.
 */
package com.drataren.network.model;

import com.drataren.network.request.LoginRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginModel extends Response {
    public static final Companion Companion = new Companion(null);
    /**
     * The field names match the JSON keys exactly, since none of them carries a SerializedName
     * annotation.
     */
    public String access_token;
    public String belong_to;
    public String company_code;
    /**
     * Kept as the int received; nothing here turns it into a point in time.
     */
    public int expires_in;
    /**
     * Typed as Object, so any JSON value type can arrive here unconverted.
     */
    public Object face;
    public String login_name;
    public String login_type;
    public String name;
    public String refresh_token;
    /**
     * A single string here, whereas CheckToken parses its scope as a list of strings.
     */
    public String scope;
    public String token_type;
    public String user_id;
    public String user_name;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws on the first null argument, checking user name, then password, then callback,
         * before any request exists.
         */
        public final void getResponse(String userName, String passWord, Callback callback) {
            Intrinsics.checkParameterIsNotNull(userName, "userName");
            Intrinsics.checkParameterIsNotNull(passWord, "passWord");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            new LoginRequest().userName(userName).passWord(passWord).listen(callback);
        }
    }

    /**
     * Returns null if the login response had no access_token key.
     */
    public final String getAccess_token() {
        return this.access_token;
    }

    public final String getBelong_to() {
        return this.belong_to;
    }

    public final String getCompany_code() {
        return this.company_code;
    }

    public final int getExpires_in() {
        return this.expires_in;
    }

    public final Object getFace() {
        return this.face;
    }

    public final String getLogin_name() {
        return this.login_name;
    }

    public final String getLogin_type() {
        return this.login_type;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRefresh_token() {
        return this.refresh_token;
    }

    public final String getScope() {
        return this.scope;
    }

    public final String getToken_type() {
        return this.token_type;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final String getUser_name() {
        return this.user_name;
    }

    public final void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public final void setBelong_to(String belong_to) {
        this.belong_to = belong_to;
    }

    public final void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public final void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public final void setFace(Object face) {
        this.face = face;
    }

    public final void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public final void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }

    public final void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public final void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public final void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
