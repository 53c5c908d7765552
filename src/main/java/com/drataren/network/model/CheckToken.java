/*
 * Holds the Gson-parsed result of a token check, adding client id, expiry, a scope list and user
 * names to the shared Response fields. The static Companion starts the check: getResponse
 * validates its arguments, builds a CheckTokenRequest carrying the token and passes the callback
 * to its listen. String fields start as empty strings, and most setters throw on null, so those
 * fields stay non-null unless they are set through the public fields or by Gson.
 */
package com.drataren.network.model;

import com.google.gson.annotations.SerializedName;
import com.drataren.network.request.CheckTokenRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CheckToken extends Response {
    public static final Companion Companion = new Companion(null);
    public String belong_to = "";
    public String client_id = "";
    public int exp;
    /**
     * Declared as Object with an empty-string default, so after parsing it can hold whatever JSON
     * type the key carries.
     */
    public Object face = "";
    public String login_name = "";
    public String login_type = "";
    /**
     * Filled from the JSON key name, although the field is called names.
     */
    @SerializedName("name")
    public String names = "";
    /**
     * Has no default, so it is null when the key is missing.
     */
    public List<String> scope;
    public String user_id = "";
    public String user_name = "";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws on a null token or callback before any request is built; the token is attached to
         * the request before listen is called.
         */
        public final void getResponse(String token, Callback callback) {
            Intrinsics.checkParameterIsNotNull(token, "token");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            new CheckTokenRequest().token(token).listen(callback);
        }
    }

    public final String getBelong_to() {
        return this.belong_to;
    }

    public final String getClient_id() {
        return this.client_id;
    }

    public final int getExp() {
        return this.exp;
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

    public final String getNames() {
        return this.names;
    }

    public final List<String> getScope() {
        return this.scope;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final String getUser_name() {
        return this.user_name;
    }

    public final void setBelong_to(String belong_to) {
        Intrinsics.checkParameterIsNotNull(belong_to, "<set-?>");
        this.belong_to = belong_to;
    }

    public final void setClient_id(String client_id) {
        Intrinsics.checkParameterIsNotNull(client_id, "<set-?>");
        this.client_id = client_id;
    }

    public final void setExp(int exp) {
        this.exp = exp;
    }

    public final void setFace(Object face) {
        Intrinsics.checkParameterIsNotNull(face, "<set-?>");
        this.face = face;
    }

    public final void setLogin_name(String login_name) {
        Intrinsics.checkParameterIsNotNull(login_name, "<set-?>");
        this.login_name = login_name;
    }

    public final void setLogin_type(String login_type) {
        Intrinsics.checkParameterIsNotNull(login_type, "<set-?>");
        this.login_type = login_type;
    }

    /**
     * Unlike most setters here, this one accepts null.
     */
    public final void setNames(String names) {
        this.names = names;
    }

    public final void setScope(List<String> scope) {
        this.scope = scope;
    }

    public final void setUser_id(String user_id) {
        Intrinsics.checkParameterIsNotNull(user_id, "<set-?>");
        this.user_id = user_id;
    }

    public final void setUser_name(String user_name) {
        Intrinsics.checkParameterIsNotNull(user_name, "<set-?>");
        this.user_name = user_name;
    }
}
