package com.drataren.core.extension;

import android.os.Handler;
import android.view.View;

import f.c_2;
import f.g.b.a_2;
import f.g.c.f_2;

public final class HandlerKt {

    /**
     * Returns the posted Runnable so the caller can pass it to removeCallbacks to cancel.
     */
    public static final Runnable postDelayed(Handler handler, long millis, final a_2<c_2> action) {
        f_2.b(handler, "$this$postDelayed");
        f_2.b(action, "action");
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
     * View.postDelayed runs on the UI thread; keep the returned Runnable to cancel it.
     */
    public static final Runnable postDelayed(View view, long millis, final a_2<c_2> action) {
        f_2.b(view, "$this$postDelayed");
        f_2.b(action, "action");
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
