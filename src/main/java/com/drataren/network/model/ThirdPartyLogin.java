/*
 * Parsed result of a third-party login, adding token, nickname, openid, a numeric user id and an
 * access token to the shared Response fields. The accessors read and write the public fields
 * directly. The string fields default to empty strings, and their setters throw on null.
 */
package com.drataren.network.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class ThirdPartyLogin extends Response {
    public String token = "";
    public String nickname = "";
    public String openid = "";
    /**
     * Read from user_id as a long, whereas BaseRegister maps the same key to an int.
     */
    @SerializedName("user_id")
    public long userId;
    /**
     * Maps the JSON key access_token to a camel-case field, kept separate from the token field.
     */
    @SerializedName("access_token")
    public String accessToken = "";

    public final String getToken() {
        return this.token;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getOpenid() {
        return this.openid;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final void setToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.token = token;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkParameterIsNotNull(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setOpenid(String openid) {
        Intrinsics.checkParameterIsNotNull(openid, "<set-?>");
        this.openid = openid;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setAccessToken(String accessToken) {
        Intrinsics.checkParameterIsNotNull(accessToken, "<set-?>");
        this.accessToken = accessToken;
    }
}
