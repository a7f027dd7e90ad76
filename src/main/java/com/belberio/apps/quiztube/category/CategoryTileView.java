package com.belberio.apps.quiztube.category;

import android.content.Context;
import android.view.View;

/**
 * An empty square tile that stands for a category still to come, after the real cards.
 */
public class CategoryTileView extends View {

    public CategoryTileView(Context context) {
        super(context);
        setBackgroundColor(0x33FFFFFF);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
