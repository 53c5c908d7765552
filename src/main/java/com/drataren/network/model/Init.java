package com.drataren.network.model;

import com.drataren.network.request.InitRequest;

import f.g.c.d_2;
import f.g.c.f_2;

/**
 * Reply to the init call, holding a base value and a token. Both default to empty strings when the
 * reply omits them.
 */
public final class Init extends Response {
    public static final Companion Companion = new Companion(null);
    public String base = "";
    public String token = "";

    public static final class Companion {
        public Companion() {
        }

        public Companion(d_2 marker) {
            this();
        }

        public final void getResponse(String token, Callback callback) {
            f_2.b(token, "token");
            f_2.b(callback, "callback");
            // The request is built and started with only the callback attached.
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
        f_2.b(base, "<set-?>");
        this.base = base;
    }

    public final void setToken(String token) {
        f_2.b(token, "<set-?>");
        this.token = token;
    }
}
