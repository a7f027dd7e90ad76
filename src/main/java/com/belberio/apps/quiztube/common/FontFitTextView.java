/*
 * Text view that picks the largest text size at which its text fits as a single line inside the
 * padded bounds. The size is found by a binary search on a private Paint copied from the view's
 * paint. The search reruns on measure, on text change and on size change.
 */
package com.belberio.apps.quiztube.common;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class FontFitTextView extends AppCompatTextView {

    /**
     * Scratch paint for trial sizes, so the search never alters the paint the view draws with.
     */
    private Paint paint;

    public FontFitTextView(Context context) {
        super(context);
        initPaint();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FontFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.set(this.getPaint());
    }

    /**
     * Bisects between 10 and 200 px until the range is at most 1 px wide, with low always the
     * largest size known to fit. The result is therefore never below 10, even when nothing fits; a
     * zero width or height skips fitting.
     */
    private void fitTextToBounds(String str, int width, int height) {
        if (width > 0 && height > 0) {
            int inAvaliableX = width - getPaddingLeft() - getPaddingRight();
            int inAvaliableY = height - getPaddingTop() - getPaddingBottom();

            float low = 10f;
            float high = 200f;

            // Recopied on every fit so the typeface and other settings match the view's current
            // paint.
            paint.set(this.getPaint());

            while (high - low > 1) {
                float sizeTest = (high + low) / 2f;
                paint.setTextSize(sizeTest);

                Paint.FontMetrics fm = paint.getFontMetrics();
                float textHeight = fm.descent - fm.ascent;
                float textWidth = paint.measureText(str);

                if (textWidth >= inAvaliableX || textHeight >= inAvaliableY) {
                    high = sizeTest;
                } else {
                    low = sizeTest;
                }
            }

            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        fitTextToBounds(getText().toString(), width, height);

        // Uses the raw spec sizes, so the view takes whatever size the parent offers.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        fitTextToBounds(text.toString(), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            fitTextToBounds(getText().toString(), w, h);
        }
    }
}
