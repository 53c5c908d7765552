/*
 * Registration result parsed by Gson that adds avatar, token and user id to the shared Response
 * fields; the getters and setters read and write the public fields directly.
 */
package com.drataren.network.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class BaseRegister extends Response {
    public String avatar = "";
    public String token = "";
    /**
     * Filled from the JSON key user_id, and left at 0 when that key is absent.
     */
    @SerializedName("user_id")
    public int userId;

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getToken() {
        return this.token;
    }

    public final int getUserId() {
        return this.userId;
    }

    /**
     * Throws on null, so avatar stays non-null unless it is assigned through the public field.
     */
    public final void setAvatar(String avatar) {
        Intrinsics.checkParameterIsNotNull(avatar, "<set-?>");
        this.avatar = avatar;
    }

    public final void setToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.token = token;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }
}
