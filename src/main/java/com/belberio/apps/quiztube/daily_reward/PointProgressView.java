/*
 * Draws a row of equal circles as a progress bar, with the first progress circles drawn as reached
 * rings and the rest as filled pending dots. Point count, stroke inset and the two colors come
 * from styled attributes at construction. onMeasure sizes one circle cell to fit both the height
 * and an equal share of the width, then computes the offset that centers the row, and onDraw
 * places each circle from that cell and offset.
 */
package com.belberio.apps.quiztube.daily_reward;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.AppStyleables;

public class PointProgressView extends View {

    private int pointCount; // Number of points to display, default 10
    private int strokeInset; // Stroke to reduce the circle width
    private int verticalOffset; // Offset to push point to the center
    private int horizontalOffset; // Offset to center the circle group

    private int progress; // Active point
    private int reachedColor; // Active points color
    private int pendingColor; // Inactive points color

    private Paint paint; // Point painter
    private Rect bounds; // Bound of the View in px
    private Rect circleBounds; // Bound of a point in px

    public PointProgressView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public PointProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PointProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public PointProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        bounds.set(
                getPaddingLeft(),
                getPaddingTop(),
                getPaddingLeft() + width,
                getPaddingTop() + height);

        // The cell is square, limited by the full height or by an equal share of the width;
        // pointCount must be positive or this divides by zero.
        int length = Math.min(
                height,
                width / pointCount);

        if (length == height) {
            // Height-limited case spreads the leftover width over pointCount + 1 gaps. For width
            // 300, height 20 and 10 points, length is 20 and the offset is (300 - 200) / 11 = 9
            // with integer division.
            horizontalOffset = (int) ((width - (pointCount * length)) / (pointCount + 1));
        } else {
            // Width-limited case centers the row vertically. For width 100, height 40 and 10
            // points, length is 10 and the offset is (40 - 10) / 2 = 15.
            verticalOffset = (height - length) / 2;
        }

        circleBounds.set(0, 0, length, length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int idx = 0; idx < pointCount; idx++) {
            // Indices below progress are reached; for progress 3, circles 0, 1 and 2 are drawn as
            // rings and the rest are filled.
            if (idx <= progress - 1) {
                paint.setColor(reachedColor);
                paint.setStyle(Paint.Style.STROKE);
            } else {
                paint.setColor(pendingColor);
                paint.setStyle(Paint.Style.FILL);
            }
            // Each cell is preceded by one gap. With length 20 and gap 9, circle 0 centers at 9 +
            // 0 + 10 = 19 and circle 1 at 9 + 29 + 10 = 48.
            int centerX = horizontalOffset + ((circleBounds.width() + horizontalOffset) * idx) + circleBounds.centerX();
            int centerY = verticalOffset + circleBounds.centerY();
            // The strokeInset is subtracted from the half-cell radius, which keeps the ring's
            // stroke inside the cell.
            canvas.drawCircle(centerX, centerY, circleBounds.width() / 2 - strokeInset, paint);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppStyleables.Styleable.PointProgressView, 0, 0);

        try {
            // Indexes follow the attribute order of AppStyleables.Styleable.PointProgressView:
            // count defaults to 10, inset to 0, reached color to blue and pending color to white.
            pointCount = typedArray.getInteger(0, 10);
            strokeInset = typedArray.getDimensionPixelSize(1, 0);
            pendingColor = typedArray.getColor(3, Color.WHITE);
            reachedColor = typedArray.getColor(2, Color.BLUE);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }

        bounds = new Rect();
        circleBounds = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(pendingColor);
        final int pointWidth = getResources().getDimensionPixelSize(R.dimen.daily_reward_progress_point_stroke_width);
        paint.setStrokeWidth(pointWidth);
    }

    public void setProgress(int progress) {
        // Progress equal to pointCount fills every circle; a larger value throws. Values of zero
        // or below are accepted and draw every circle as pending.
        if(progress > pointCount){
            throw new IllegalStateException("the progress cannot be superior at nbPoints found : " + progress);
        }
        this.progress = progress;
        invalidate();
    }
}
