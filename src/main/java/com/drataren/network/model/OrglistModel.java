package com.drataren.network.model;

import com.drataren.network.request.OrglistRequest;

import f.g.c.d_2;
import f.g.c.f_2;

/**
 * Adds no fields to Response; the reply is read through the inherited fields.
 */
public final class OrglistModel extends Response {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(d_2 marker) {
            this();
        }

        public final void getResponse(Callback callback) {
            f_2.b(callback, "callback");
            // A new request object is built on every call and started with only the callback.
            new OrglistRequest().listen(callback);
        }
    }
}
