package com.belberio.apps.quiztube.leaderboard;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view which can crop image in a focus area.
 *
 * Crop is available by setting focus with relative point to the original bitmap.
 *
 * The relative coordinates are between 0 and 1, (0, 0) is the top-left corner and (1, 1) is the
 * bottom right corner. By default the focus point is the top-left corner.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * Relative focus in 0..1 per axis; 0,0 keeps the top-left of the image in view.
     */
    float focusX = 0;
    float focusY = 0;

    public CropImageView(Context context) {
        super(context);
        configureScaleType();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureScaleType();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureScaleType();
    }

    /**
     * Takes effect only at the next size change, because the matrix is computed in onSizeChanged.
     */
    public void setFocus(float relativeFocusX, float relativeFocusY) {
        this.focusX = relativeFocusX;
        this.focusY = relativeFocusY;
    }

    private void configureScaleType() {
        // ImageView applies a custom image matrix only in MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Matrix matrix = getImageMatrix();
        final int viewWidth = w - getPaddingLeft() - getPaddingRight();
        final int viewHeight = h - getPaddingTop() - getPaddingBottom();
        final int drawableWidth;
        final int drawableHeight;
        if (getDrawable() != null) {
            drawableWidth = getDrawable().getIntrinsicWidth();
            drawableHeight = getDrawable().getIntrinsicHeight();
        } else {
            drawableWidth = 0;
            drawableHeight = 0;
        }

        float scale;
        // Aspect check done by cross-multiplying instead of dividing. If the drawable is
        // relatively wider than the view, fit the height and crop the width; otherwise fit the
        // width. Example: a 200x100 drawable in a 100x100 view gives 200*100 > 100*100, so scale =
        // 100/100 = 1.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / drawableHeight;
        } else {
            scale = (float) viewWidth / drawableWidth;
        }

        // Part of the drawable that fits in the view. Example above: 100x100, so left = (200 -
        // 100) * focusX, and focusX 0.5 gives 50, a centred crop.
        final float sourceWidth = viewWidth / scale;
        final float sourceHeight = viewHeight / scale;

        float left = (drawableWidth - sourceWidth) * focusX;
        float top = (drawableHeight - sourceHeight) * focusY;
        RectF source = new RectF(left, top, left + sourceWidth, top + sourceHeight);
        RectF dest = new RectF(0, 0, viewWidth, viewHeight);
        matrix.setRectToRect(source, dest, Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);
    }
}
