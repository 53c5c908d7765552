/*
 * Draws a small left-pointing chevron centered in the view's padded area, and reports each finger
 * lift to an optional listener. A static pendingAction flag, shared by every instance, turns the
 * next drawing white once.
 */
package com.norvarel.drataren.attendance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Crow extends View {

    public OnItemSelectListener listener;

    /**
     * Setting this to "change" makes the next onDraw of any Crow use white. That draw resets the
     * flag, so later draws are black again.
     */
    public static String pendingAction = "";

    public Crow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Converts dp to pixels, rounded to the nearest whole pixel. Example: 1.5dp at density 2 gives
     * 3 + 0.5 = 3.5, which is truncated to 3.
     */
    public final float dpToPx(float dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(dpToPx(1.5f));
        paint.setStrokeCap(Paint.Cap.ROUND);

        if (pendingAction.equals("change")) {
            paint.setColor(Color.WHITE);
            pendingAction = "";
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Drawing space inside the padding. The canvas is then translated by the left and top
        // padding, so the coordinates below start at 0.
        int usableWidth = getWidth() - (paddingLeft + paddingRight);
        int usableHeight = getHeight() - (paddingTop + paddingBottom);

        canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        // The two strokes share the vertex (w/2 - 4dp, h/2) and end at (w/2 + 4dp, h/2 - 8dp) and
        // (w/2 + 4dp, h/2 + 8dp). Example: a 100x100 px area at density 2 gives (42,50) to (58,34)
        // and (42,50) to (58,66).
        canvas.drawLines(
                new float[]{
                        usableWidth / 2 - dpToPx(4f), usableHeight / 2,
                        usableWidth / 2 + dpToPx(4f), usableHeight / 2 - dpToPx(8f),

                        usableWidth / 2 - dpToPx(4f), usableHeight / 2,
                        usableWidth / 2 + dpToPx(4f), usableHeight / 2 + dpToPx(8f),
                },
                paint);
        canvas.restore();
    }

    public interface OnItemSelectListener {
        void onItemSelect();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onItemSelect();
                }
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN. The view has to take
        // ACTION_DOWN to receive the later ACTION_UP that fires the listener.
        return true;
    }
}
