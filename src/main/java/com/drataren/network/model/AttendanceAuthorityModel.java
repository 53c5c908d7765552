/*
 * Response subtype that adds no fields of its own. Its static Companion's getResponse starts an
 * AttendanceAuthorityRequest, and the caller gets the result through the Callback it passes in.
 */
package com.drataren.network.model;

import com.drataren.network.request.AttendanceAuthorityRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AttendanceAuthorityModel extends Response {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws on a null callback before any request object is created.
         */
        public final void getResponse(Callback callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            new AttendanceAuthorityRequest().listen(callback);
        }
    }
}
