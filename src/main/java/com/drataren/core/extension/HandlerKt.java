/*
 * Wraps a Kotlin lambda in a Runnable and posts it after a delay on a Handler or a View. The
 * Runnable is returned because it, not the lambda, is what was posted, so it is the only handle
 * for removeCallbacks.
 */
package com.drataren.core.extension;

import android.os.Handler;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class HandlerKt {

    public static final Runnable postDelayed(Handler handler, long millis, final Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(handler, "$this$postDelayed");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                action.invoke();

            }
        };
        handler.postDelayed(runnable, millis);
        return runnable;
    }

    /**
     * The View overload posts through the view, so the delay runs on the view's UI thread.
     */
    public static final Runnable postDelayed(View view, long millis, final Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(view, "$this$postDelayed");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                action.invoke();

            }
        };
        view.postDelayed(runnable, millis);
        return runnable;
    }
}
