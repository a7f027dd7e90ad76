package com.belberio.apps.quiztube.solorunner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.views.DimensionUtils;

/**
 * Card that shows an enigma icon, the answer time or a bad answer icon.
 */
public class TimerCardView extends View {

    /**
     * A translucent white, used to draw the dimmed, unselected card.
     */
    private static final int OVERLAY_COLOR = Color.parseColor("#26FFFFFF");

    private Paint dimPaint;
    private Paint fillPaint;
    private Paint textPaint;

    private RectF cardRect;
    private RectF scaledRect;
    private Rect contentRect;

    private Drawable enigmaIcon;
    private Drawable badAnswerIcon;

    private float cornerRadius;
    private float textPadding;
    private int enigmaPadding;
    private int badAnswerPadding;
    private Rect textBounds;
    private String timeText;
    private ObjectAnimator scaleAnimator;
    private float scale;

    private SuccessType successType;

    private boolean showResult;
    private boolean selected;

    //region SETUP

    public TimerCardView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Initialize all fields of this view.
     *
     * @param context Context used to initialize view
     */
    private void init(Context context) {
        Resources resources = getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();

        enigmaIcon = ContextCompat.getDrawable(context, R.drawable.ic_enigma_black20_15dp);
        badAnswerIcon = ContextCompat.getDrawable(context, R.drawable.ic_cancel_red_15dp);

        contentRect = new Rect();
        cardRect = new RectF();
        scaledRect = new RectF();


        textBounds = new Rect();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.BLACK);

        // Copied before setGradient gives fillPaint a shader, so the dim card never gets the
        // gradient.
        dimPaint = new Paint(fillPaint);
        dimPaint.setColor(OVERLAY_COLOR);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.timer_card_view_time_text_size));
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.timer_card_view_time_line_width));
        textPaint.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/Roboto-Medium.ttf"));

        cornerRadius = DimensionUtils.dpToPx(metrics, 1.f);
        textPadding = DimensionUtils.dpToPx(metrics, 3.5f);
        enigmaPadding = resources.getDimensionPixelSize(R.dimen.timer_card_view_enigma_drawable_padding);
        badAnswerPadding = resources.getDimensionPixelSize(R.dimen.timer_card_view_bad_answer_drawable_padding);

        // The property name is resolved by reflection to setScaleSelectedCard. It animates from
        // 0.8, the size of scaledRect, up to full size in 150 ms.
        scaleAnimator = ObjectAnimator.ofFloat(this, "scaleSelectedCard", 0.8f, 1.f);
        scaleAnimator.setDuration(150);
    }

    //endregion
    //region OVERRIDES

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthContent = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int heightContent = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // The content area is the measured size minus padding. Anything drawn before the first
        // measure uses empty rects.
        contentRect.set(getPaddingLeft(), getPaddingTop(), widthContent + getPaddingLeft(), heightContent + getPaddingTop());

        cardRect.set(contentRect);

        // The unselected card is 80% of the content, centred. For example, 100x60 content gives an
        // 80x48 rect starting at (10, 6).
        float widthScaledRect = cardRect.width() * 0.8f;
        float heightScaledRect = cardRect.height() * 0.8f;

        scaledRect.set(
                cardRect.centerX() - widthScaledRect / 2,
                cardRect.centerY() - heightScaledRect / 2,
                cardRect.centerX() + widthScaledRect / 2,
                cardRect.centerY() + heightScaledRect / 2
        );

        // Icon bounds depend on the measured rects, so they are recomputed here. The bad-answer
        // icon is always fitted to the full card.
        layoutIcon(enigmaIcon, enigmaPadding, selected);
        layoutIcon(badAnswerIcon,badAnswerPadding, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!showResult) {
            // While the animator runs, the full card is drawn and scaled around its centre. The
            // enigma icon is drawn in the same pass, so it shrinks with the card.
            if (!scaleAnimator.isRunning()) {
                if (selected) {
                    drawCard(canvas, cardRect, fillPaint);
                } else {
                    // The unselected card uses the smaller rect and the dim paint, never the
                    // gradient.
                    drawCard(canvas, scaledRect, dimPaint);
                }
            } else {
                canvas.save();
                canvas.scale(scale, scale, cardRect.centerX(), cardRect.centerY());
                drawCard(canvas, cardRect, fillPaint);
                canvas.restore();
            }
        } else {
            // Reference comparison with SuccessType.BAD, not an identifier check.
            if (successType == SuccessType.BAD) {
                drawBadAnswerIcon(canvas);
            } else {
                drawTime(canvas);
            }
        }
    }

    //endregion
    //region PUBLICS

    /**
     * Draw time in seconds on screen.
     *
     * @param millis Time in millisecond
     * @param success Time success
     */
    public void setAnswerTime(long millis, SuccessType success) {
        // Milliseconds are divided as a float into the format string. For example, 2350 becomes
        // 2.35.
        timeText = getResources().getString(R.string.format_time_answer_second, (float) millis / 1000);
        successType = success;
        textPaint.setColor(success.getColor());
        textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
        // Centred on contentRect, so this must run after measure. Halving with integers can drop
        // one pixel on odd widths.
        textBounds.set(
                contentRect.centerX() - textBounds.width() / 2,
                contentRect.centerY() - textBounds.height() / 2,
                contentRect.centerX() + textBounds.width() / 2,
                contentRect.centerY() + textBounds.height() / 2
        );
    }

    /**
     * Define if the time is showed or not.
     *
     * @param showResult {@code true} if time is show otherwise {@code false} and enigma icon is show.
     */
    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
        invalidate();
    }

    /**
     * Draw gradient on card background.
     *
     * @param startColor Color start
     * @param endColor   Color end
     */
    public void setGradient(@ColorInt int startColor, @ColorInt int endColor) {
        // The gradient spans cardRect, so it must be set after measure. Before that, cardRect is
        // empty.
        Shader shader = new LinearGradient(cardRect.left, cardRect.top,
                cardRect.right, cardRect.bottom, startColor, endColor,
                Shader.TileMode.CLAMP
        );
        fillPaint.setShader(shader);

        // Only the selected or animating card paints with fillPaint, so an unselected card needs
        // no redraw.
        if (selected) {
            invalidate();
        }
    }

    /**
     * Define if the card is selected.
     * <p>
     * If {@code true} card is scaled for animate it.
     *
     * @param selected {@code boolean}
     */
    public void setCardSelected(boolean selected) {
        this.selected = selected;
        layoutIcon(enigmaIcon, enigmaPadding, selected);

        // Selecting animates up from 0.8. Deselecting jumps straight back to the small rect with
        // no animation.
        if (selected) {
            scaleAnimator.start();
        } else {
            invalidate();
        }
    }

    /**
     * Property animated by {@link #scaleAnimator} to scale the selected card.
     *
     * @param scale Scale of the card
     */
    @Keep
    public void setScaleSelectedCard(float scale) {
        // @Keep stops code shrinking from removing or renaming this setter, which ObjectAnimator
        // finds by name.
        this.scale = scale;
        invalidate();
    }

    //endregion
    //region PRIVATES

    /**
     * Draw an incorrect answer icon on card.
     *
     * @param canvas Canvas
     */
    private void drawBadAnswerIcon(Canvas canvas) {
        badAnswerIcon.draw(canvas);
    }

    /**
     * Draw card on canvas.
     *
     * @param canvas Canvas
     * @param cardRect RectF of card to draw
     * @param fillPaint Paint use to fill this card
     */
    private void drawCard(Canvas canvas, RectF cardRect, Paint fillPaint) {
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, fillPaint);
        enigmaIcon.draw(canvas);
    }

    /**
     * Draw time on canvas
     *
     * @param canvas Canvas
     */
    private void drawTime(Canvas canvas) {
        // The baseline sits half the 3.5dp padding (1.75dp) above the bottom of the centred
        // bounds.
        canvas.drawText(timeText, textBounds.left, textBounds.bottom - textPadding / 2, textPaint);
    }

    /**
     * Layout icon on card.
     *
     * @param drawable Drawable to draw on card
     * @param padding Padding of drawable relative to card
     * @param selected {@code true} if card is selected
     */
    private void layoutIcon(Drawable drawable, int padding, boolean selected) {
        // The scale factor keeps the aspect ratio and fits the width minus the padding on both
        // sides, and the full height.
        int widthDrawable = drawable.getIntrinsicWidth();
        int heightDrawable = drawable.getIntrinsicHeight();

        RectF rect = selected ? cardRect : scaledRect;

        // The padding is scaled by 0.8 for the unselected rect. Example: a 100x60 selected rect, a
        // 15x15 icon and padding 10 give min(80/15, 60/15) = 4, so the icon is 60x60 and centred.
        float approximate = Math.min(
                (rect.width() - (selected ? 1 : 0.8f) * padding * 2) / widthDrawable,
                rect.height() / heightDrawable
        );

        int widthUsed = (int) (widthDrawable * approximate / 2);
        int heightUsed = (int) (heightDrawable * approximate / 2);

        drawable.setBounds(
                (int) (rect.centerX() - widthUsed),
                (int) (rect.centerY() - heightUsed),
                (int) (widthUsed + rect.centerX()),
                (int) (rect.centerY() + heightUsed)
        );
    }

    //endregion
}
