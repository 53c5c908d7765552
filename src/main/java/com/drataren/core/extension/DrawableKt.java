/*
 * Draws a Drawable into a new Bitmap at its intrinsic size; opaque drawables use RGB_565, and any
 * other opacity uses ARGB_8888 to keep alpha.
 */
package com.drataren.core.extension;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class DrawableKt {

    public static final Bitmap toBitmap(Drawable drawable) {
        Intrinsics.checkParameterIsNotNull(drawable, "$this$toBitmap");

        // Drawables with no intrinsic size report -1, and Bitmap.createBitmap throws for a width
        // or height of zero or less.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config;
        if (drawable.getOpacity() != PixelFormat.OPAQUE) {
            config = Bitmap.Config.ARGB_8888;
        } else  {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The new bounds stay on the drawable after this returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
        return bitmap;
    }
}
