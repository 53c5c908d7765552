/*
 * Removes every character outside 0-9, so "a1-2b3" gives "123"; an empty input returns "", and
 * null fails the Intrinsics check.
 */
package com.drataren.core.extension;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;

public final class StringKt {
    
    public static final String getNumbersFromString(String str) {
        Intrinsics.checkParameterIsNotNull(str, "$this$getNumbersFromString");

        if (!TextUtils.isEmpty(str)) {
            return new Regex("[^0-9]").replace(str, "");
        } else {
            return "";
        }
    }
}
