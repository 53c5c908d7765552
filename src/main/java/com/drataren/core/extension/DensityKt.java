/*
 * Converts between dp and px using the display density of DrataRen's context, rounding half up.
 * DrataRen.initialize must run first, because a null context fails the Intrinsics check.
 */
package com.drataren.core.extension;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.drataren.core.DrataRen;

import kotlin.jvm.internal.Intrinsics;

public final class DensityKt {

    /**
     * dp转px
     */
    public static final int dp2px(float dp) {
        Context context = DrataRen.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "DrataRen.getContext()");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "DrataRen.getContext().resources");
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before the int cast rounds non-negative results: density 3.0 and dp 1.5 give
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * px转dp
     */
    public static final int px2dp(float px) {
        Context context = DrataRen.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "DrataRen.getContext()");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "DrataRen.getContext().resources");
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // With px 50 and density 3.0, 16.67 + 0.5 = 17.17 is truncated to 17 dp.
        return (int) (px / metrics.density + 0.5f);
    }
}
