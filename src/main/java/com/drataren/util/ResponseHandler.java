package com.drataren.util;

import android.widget.Toast;

import com.drataren.core.extension.GlobalKt;

public final class ResponseHandler {
    /**
     * Tells the user that the request failed.
     */
    public static void handleFailure(Exception exception) {
        // String.valueOf turns a null message into "null" instead of throwing.
        GlobalKt.showToast(String.valueOf(exception.getMessage()), Toast.LENGTH_SHORT);
    }
}
