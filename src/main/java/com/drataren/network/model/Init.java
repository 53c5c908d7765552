/*
 * Parsed result of an init call that adds base and token strings to the shared Response fields.
 * The static Companion's getResponse checks both arguments for null and then starts an InitRequest
 * that reports through the callback.
 */
package com.drataren.network.model;

import com.drataren.network.request.InitRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Init extends Response {
    public static final Companion Companion = new Companion(null);
    /**
     * Both fields default to empty strings, so a response missing these keys reads as empty rather
     * than null.
     */
    public String base = "";
    public String token = "";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void getResponse(String token, Callback callback) {
            Intrinsics.checkParameterIsNotNull(token, "token");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            new InitRequest().listen(callback);
        }
    }

    public final String getBase() {
        return this.base;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setBase(String base) {
        Intrinsics.checkParameterIsNotNull(base, "<set-?>");
        this.base = base;
    }

    public final void setToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.token = token;
    }
}
