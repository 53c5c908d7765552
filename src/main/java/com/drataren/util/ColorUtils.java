/*
 * Classifies colours, palettes and bitmaps as dark or light by HSL lightness, and replaces a
 * colour's alpha byte. isBitmapDark tries the supplied palette first and samples the bitmap only
 * when that gives LIGHTNESS_UNKNOWN. The bitmap check builds a three-colour Palette and judges by
 * its most populous swatch, falling back to a single pixel when no swatch exists. Every path ends
 * in isDark(float[]), which treats lightness below 0.8 as dark.
 */
package com.drataren.util;

import android.support.v7.graphics.Palette;

import android.graphics.Bitmap;

import com.drataren.core.extension.LogKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class ColorUtils {
  public static final String TAG = "ColorUtils";
  public static final int IS_LIGHT = 0;
  public static final int IS_DARK = 1;
  public static final int LIGHTNESS_UNKNOWN = 2;
  public static final ColorUtils INSTANCE = new ColorUtils();

  public final int modifyAlpha(int color, int alpha) {
    // Keeps the low 24 RGB bits and puts alpha in the top byte; for example, 0xFF336699 with alpha
    // 128 gives 0x80336699.
    return color & 0xFFFFFF | alpha << 24;
  }

  public final int modifyAlpha(int color, float alpha) {
    // The fraction is truncated: 0.5F gives (int) 127.5 = 127.
    return this.modifyAlpha(color, (int)(alpha * 255.0F));
  }

  public final boolean isBitmapDark(Palette palette, Bitmap bitmap) {
    Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
    int dark = INSTANCE.isDark(palette);
    // A null palette also yields LIGHTNESS_UNKNOWN, leading to the bitmap check with the
    // top-centre pixel as the fallback sample.
    return dark == LIGHTNESS_UNKNOWN?INSTANCE.isDark(bitmap, bitmap.getWidth() / 2, 0):dark == IS_DARK;
  }

  public final boolean isDark(Bitmap bitmap, int x, int y) {
    Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
    Palette.Builder builder = Palette.from(bitmap);
    builder.maximumColorCount(3);
    Palette palette = builder.generate();
    Intrinsics.checkExpressionValueIsNotNull(palette, "Palette.from(bitmap).max\u2026mColorCount(3).generate()");
    boolean dark;
    if(palette.getSwatches().size() > 0) {
      dark = this.isDark(palette) == IS_DARK;
    } else {
      // This is reached only when the generated palette has no swatches; the single pixel at (x,
      // y) then decides.
      dark = this.isDark(bitmap.getPixel(x, y));
    }

    return dark;
  }

  public final int isDark(Palette palette) {
    Palette.Swatch mostPopulous = this.getMostPopulousSwatch(palette);
    int lightness;
    if(mostPopulous != null) {
      float[] hsl = mostPopulous.getHsl();
      Intrinsics.checkExpressionValueIsNotNull(hsl, "mostPopulous.hsl");
      lightness = this.isDark(hsl)?IS_DARK:IS_LIGHT;
    } else {
      lightness = LIGHTNESS_UNKNOWN;
    }

    return lightness;
  }

  public final boolean isDark(int color) {
    float[] hsl = new float[3];
    android.support.v4.graphics.ColorUtils.colorToHSL(color, hsl);
    return this.isDark(hsl);
  }

  public final boolean isDark(float[] hsl) {
    Intrinsics.checkParameterIsNotNull(hsl, "hsl");
    LogKt.logDebug(TAG, "hsl[2] is " + hsl[2]);
    // hsl[2] is lightness in 0..1, so a mid-grey at 0.5 counts as dark and near-white at 0.9 as
    // light.
    return hsl[2] < 0.8F;
  }

  public final Palette.Swatch getMostPopulousSwatch(Palette palette) {
    Palette.Swatch mostPopulous = null;
    if(palette != null) {
      Iterator<Palette.Swatch> iterator = palette.getSwatches().iterator();
      while(iterator.hasNext()) {
        Palette.Swatch swatch = iterator.next();
        // The strict > keeps the earlier swatch on equal population; a null or swatch-less palette
        // returns null.
        if(mostPopulous == null || swatch.getPopulation() > mostPopulous.getPopulation()) {
          mostPopulous = swatch;
        }
      }
    }
    return mostPopulous;
  }
}
