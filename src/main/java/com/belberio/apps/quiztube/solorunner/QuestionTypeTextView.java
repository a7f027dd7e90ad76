/*
 * A text view that switches between filling its parent's height with large text and its own
 * measured height with its original text size, driven by one collapseValue. A value of 1 gives the
 * parent's height, large text and a fully opaque background; 0 gives the view's own height, small
 * text and half background alpha. collapse() jumps straight to 1, and expand() animates from 1
 * back to 0 over 300 ms. Both heights are captured once, on the first of these calls, so the view
 * and its parent must already be measured by then.
 */
package com.belberio.apps.quiztube.solorunner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.belberio.apps.quiztube.R;

public class QuestionTypeTextView extends AppCompatTextView {

    /**
     * Sizes are read only once; later changes to the parent's or the view's size are not picked
     * up.
     */
    private boolean sizesCaptured;
    private int collapsedHeight;
    private int expandedHeight;
    private float smallTextSize;
    private float largeTextSize;

    private Drawable background;

    private ObjectAnimator collapseAnimator;

    public QuestionTypeTextView(Context context) {
        super(context);
        init(context);
    }

    public QuestionTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionTypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void expand() {
        captureSizes();
        collapseAnimator.setFloatValues(1f, 0f);
        collapseAnimator.start();
    }

    public void collapse() {
        captureSizes();
        setCollapseValue(1f);
    }

    private void captureSizes() {
        if (!sizesCaptured) {
            sizesCaptured = true;

            expandedHeight = ((ViewGroup) getParent()).getMeasuredHeight();
            collapsedHeight = getMeasuredHeight();
        }
    }

    private void init(Context context) {
        largeTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_xxxl);
        // The small size is whatever text size the view was built with, such as a size from XML.
        smallTextSize = getTextSize();
        background = getBackground();
        collapseAnimator = ObjectAnimator.ofFloat(this, "collapseValue", 1f, 0f);
        collapseAnimator.setDuration(300);
    }

    @Keep
    public void setCollapseValue(float collapseValue) {
        background.setAlpha((int) ((0.5f * collapseValue + 0.5f) * 255));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize + (largeTextSize - smallTextSize) * collapseValue);
        getLayoutParams().height = (int) (collapsedHeight + (expandedHeight - collapsedHeight) * collapseValue);
        requestLayout();
    }
}
