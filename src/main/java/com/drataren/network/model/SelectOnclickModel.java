/*
 * Response subtype that adds no fields. Its static Companion's getResponse throws on a null
 * callback, then builds a SelectOnclickRequest and registers the callback with listen.
 */
package com.drataren.network.model;

import com.drataren.network.request.SelectOnclickRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SelectOnclickModel extends Response {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void getResponse(Callback callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            new SelectOnclickRequest().listen(callback);
        }
    }
}
