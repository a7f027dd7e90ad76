/*
 * A bonus button whose icon switches between a normal and a pressed drawable read from style
 * attributes. The icon is shown at 40% alpha while the player has no inventory. An optional badge
 * under it shows either a level label or a coin count with a coin icon. Touch handling keeps the
 * pressed look only while the finger stays inside the view's measured bounds.
 */
package com.belberio.apps.quiztube.solorunner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.quiztube.AppStyleables;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.FontUtils;

public class BonusView extends FrameLayout {

    private ImageView icon;

    private TextView badge;

    private Drawable normalDrawable;

    private Drawable pressedDrawable;

    private Drawable coinDrawable;

    private int verticalPadding;

    private int horizontalPadding;

    /**
     * Holds the view's own local rectangle, from 0,0 to its measured size. That matches the
     * coordinates returned by MotionEvent.getX and getY.
     */
    private Rect hitBounds = new Rect();

    /**
     * Starts false, so the icon is dimmed until setHasInventory(true) is called.
     */
    private boolean hasInventory;

    public BonusView(Context context) {
        super(context);
        initView(context, null);
    }

    public BonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BonusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BonusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        hitBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean handled = false;
        if (isEnabled()) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    icon.setImageDrawable(pressedDrawable);
                    icon.setAlpha(1f);
                    handled = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    icon.setImageDrawable(normalDrawable);
                    icon.setAlpha(hasInventory ? 1f : 0.4f);
                    handled = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Moving outside the bounds drops the pressed look right away; moving back in
                    // does not bring it back until the next ACTION_DOWN.
                    if (hitBounds.contains(x, y)) {
                        handled = true;
                    } else {
                        icon.setImageDrawable(normalDrawable);
                        icon.setAlpha(hasInventory ? 1f : 0.4f);
                        handled = false;
                    }
                    break;
            }
        }

        return super.onTouchEvent(event) || handled;
    }

    private void initView(Context context, AttributeSet attrs) {
        // Indices 0 and 1 are positions within the BonusView styleable array. The array is
        // recycled in finally even if reading a drawable throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.MessageViewStyleables.BonusView);
        try {
            normalDrawable = typedArray.getDrawable(0);
            pressedDrawable = typedArray.getDrawable(1);
        } finally {
            typedArray.recycle();
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_bonus, this);
        icon = (ImageView) rootView.findViewById(R.id.view_bonus_image);
        badge = (TextView) rootView.findViewById(R.id.view_bonus_badge);
        FontUtils.setFont(badge, "fonts/Roboto-Black.ttf");

        icon.setImageDrawable(normalDrawable);
        // hasInventory is still false at this point, so the icon starts at 0.4 alpha.
        icon.setAlpha(hasInventory ? 1f : 0.4f);

        coinDrawable = ContextCompat.getDrawable(context, R.drawable.ic_beatcoin);
        verticalPadding = getResources().getDimensionPixelSize(R.dimen.default_space_quart);
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.default_space);
    }

    public void setHasInventory(boolean hasInventory) {
        this.hasInventory = hasInventory;
        icon.setAlpha(hasInventory ? 1f : 0.4f);
    }

    @SuppressLint("NewApi")
    public void showLevel(int obtainedLevel) {
        Context context = getContext();
        String text = context.getString(R.string.little_level_number, obtainedLevel);
        badge.setText(text);
        badge.setTextColor(ContextCompat.getColor(context, R.color.bonus_view_level_badge));
        badge.setCompoundDrawables(null, null, null, null);
        badge.setCompoundDrawablePadding(0);

        badge.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(VISIBLE);
    }

    @SuppressLint("NewApi")
    public void showCoins(int coins) {
        Context context = getContext();
        String text = String.valueOf(coins);
        badge.setText(text);
        badge.setTextColor(ContextCompat.getColor(context, R.color.bonus_view_coin_badge));

        int height = badge.getHeight() - verticalPadding * 2;
        coinDrawable.setBounds(0, 0, height, height);

        // setCompoundDrawables uses the bounds set just above rather than the drawable's intrinsic
        // size, and it places the coin to the right of the number.
        badge.setCompoundDrawables(null, null, coinDrawable, null);
        badge.setCompoundDrawablePadding(verticalPadding);

        // The right padding is reduced to the vertical padding because the coin icon fills that
        // end of the badge.
        badge.setPadding(horizontalPadding, verticalPadding, verticalPadding, verticalPadding);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(VISIBLE);
    }

    public void hideBadge() {
        badge.setVisibility(GONE);
    }
}
