/*
 * A half-transparent placeholder card for a theme still to come, inflated from a layout and placed
 * in a grid list. The adapter gives it a spacing offset, a ratio and edge flags. After each
 * measure pass, it turns these and its measured width into horizontal margins, with the full
 * margin on the outer side at a list edge.
 */
package com.belberio.apps.quiztube.theme;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belberio.apps.quiztube.R;

public class SoonThemeCardView extends LinearLayout {

    private int cardOffset;
    private float cardRatio;
    private boolean startEdge;
    private boolean endEdge;

    public SoonThemeCardView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        applyMargins();
    }

    private void init(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_soon_theme_card, this);

        setOrientation(VERTICAL);
        setAlpha(0.5f);
    }

    public void setSpacing(int offset, float ratio) {
        this.cardOffset = offset;
        this.cardRatio = ratio;
    }

    public void setEdgeFlags(boolean startEdge, boolean endEdge) {
        this.startEdge = startEdge;
        this.endEdge = endEdge;
    }

    private void applyMargins() {
        int width = getMeasuredWidth();
        // Example: offset 300, ratio 3.3 and width 80 give 300 − 264 = 36, then 36 / 3.3 = 10
        // after truncation; a start edge then gets left 10 and right 5. A width above offset /
        // ratio makes the margin negative.
        int margin = (int) (cardOffset - cardRatio * width);
        margin = (int) (margin / cardRatio);
        int rightMargin, leftMargin;
        if (startEdge) {
            leftMargin = margin;
            rightMargin = margin / 2;
        } else if (endEdge) {
            rightMargin = margin;
            leftMargin = margin / 2;
        } else {
            leftMargin = margin / 2;
            rightMargin = margin / 2;
        }
        // Assumes the parent supplied GridLayoutManager layout params; any other type throws
        // ClassCastException here.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        setLayoutParams(layoutParams);
    }
}
