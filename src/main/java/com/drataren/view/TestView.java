/*
 * Draws a fixed figure on a custom view: each onDraw call sets up the shared paint as a 20-pixel
 * stroke in a resource color, fills the whole canvas with a parsed background color, then strokes
 * three line segments. Layout and measuring pass straight through to View, so the view sizes like
 * a plain View.
 */
package com.drataren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.drataren.R;

public class TestView extends View {

    /**
     * Shared across draws; onDraw resets its color, style and width on every pass, so settings
     * changed elsewhere between frames are overwritten.
     */
    public Paint paint = new Paint();
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public TestView(Context context) {
        super(context);
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(getResources().getColor(R.color.qq_blue));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20f);

        // Paints over the entire canvas, including anything the base class drew, before the
        // segments are stroked on top.
        canvas.drawColor(Color.parseColor("#88880000"));
        canvas.drawLines(new float[]{
                120, 120, 220, 120,
                170, 120, 170, 220,
                120, 220, 220, 220
        }, paint);

        final AsyncTask<String, Integer, String> t=new AsyncTask<String, Integer, String>() {
            @Override
            public String doInBackground(String... params) {
                return null;
            }
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            public void onCancelled(String s) {
                super.onCancelled(s);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        };
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
